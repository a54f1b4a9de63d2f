/*
 * Keeps a local Realm list of saved lottery tickets and lets the user add new ones through a
 * dialog. onCreate queries all RealmTicketModel rows into tickets, shows them through a
 * TicketAdapter, and loads a banner ad that hides itself when loading fails. The add dialog
 * pre-fills next month and year, plus the head and tail of the last saved ticket. If the entered
 * month or year differs from that ticket's, a warning dialog offers to delete every saved ticket
 * before saving the new one. saveTicket writes one row in a transaction, re-queries the tickets,
 * and refreshes the adapter and the empty-state text.
 */
package com.dortazo.mmluck.activities;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortazo.mmluck.R;
import com.dortazo.mmluck.realm.RealmTicketModel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import common.text.font.util.FontApplier;
import ticket.adapter.TicketAdapter;
import app.lottery.core.util.DateHelper;

import io.realm.Realm;
import io.realm.RealmResults;

import me.myatminsoe.mdetect.MMEditText;

public class SaveTicketActivity extends AppCompatActivity {

    private FontApplier fontHelper;
    private Typeface typeface;
    /**
     * Static, so these views can be reached from other classes without an instance of this
     * activity.
     */
    public static TextView toolbarTitle, noDataView;
    private boolean isUnicode;
    private RecyclerView ticketList;
    private FloatingActionButton addButton;
    private Realm realm;
    /**
     * The last element of these results is treated as the most recent ticket when pre-filling
     * fields and comparing month and year.
     */
    private RealmResults<RealmTicketModel> tickets;
    private TicketAdapter ticketAdapter;
    private AlertDialog dialog;
    private DateHelper dateHelper;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_ticket);
        // The single Realm instance used for every read, delete and write in this activity.
        realm = Realm.getDefaultInstance();
        isUnicode = me.myatminsoe.mdetect.a.e.c();

        fontHelper = new FontApplier();
        dateHelper = new DateHelper();
        // Picks one of two asset fonts depending on isUnicode, the same choice the other screens
        // make.
        typeface = isUnicode ? Typeface.createFromAsset(getAssets(), "fonts/unifont.ttf") : Typeface.createFromAsset(getAssets(), "fonts/font.ttf");
        addButton = (FloatingActionButton) findViewById(R.id.fab);
        ticketList = (RecyclerView) findViewById(R.id.recycler_ticket);
        noDataView = (TextView) findViewById(R.id.tv_no_data);
        toolbarTitle = (TextView) findViewById(R.id.tv_tool_bar_ticket);
        fontHelper.applyTypeface(noDataView, typeface);
        fontHelper.applyTypeface(toolbarTitle, typeface);
        if (isUnicode) {
            toolbarTitle.setText(me.myatminsoe.mdetect.b_2.c(toolbarTitle.getText().toString()));
            noDataView.setText(me.myatminsoe.mdetect.b_2.c(noDataView.getText().toString()));
        }
        //define ad manager
        adView = (AdView) findViewById(R.id.bannerticket);
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("TEST_DEVICE_ID_PLACEHOLDER");
        AdRequest request = builder.build();
        adView.loadAd(request);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // GONE rather than INVISIBLE, so a failed ad takes up no layout space.
                if (adView.getVisibility() == View.VISIBLE) {
                    adView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Brings the banner back when a later load succeeds after an earlier failure.
                if (adView.getVisibility() == View.GONE) {
                    adView.setVisibility(View.VISIBLE);
                }
            }
        });
        //setup recyclerview
        ticketList.setHasFixedSize(true);
        ticketList.setLayoutManager(new LinearLayoutManager(this));
        // Every saved ticket is loaded, with no filter by month or year.
        tickets = realm.where(RealmTicketModel.class).findAll();
        ticketAdapter = new TicketAdapter(this, tickets);
        ticketList.setAdapter(ticketAdapter);
        // The empty-state text shows only when no tickets are stored.
        noDataView.setVisibility(tickets.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        //add button onclick
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddDialog();
            }
        });
    }

    //add ticket dialog
    private void showAddDialog() {
        // Held in a field so that saveTicket can dismiss it after saving.
        dialog = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.dialog_single, null);
        view.findViewById(R.id.ivClose_Single).setOnClickListener(view12 -> dialog.dismiss());
        TextView tocheckTextView = (TextView) view.findViewById(R.id.tvToCheckLottery_single);
        fontHelper.applyTypeface(tocheckTextView, typeface);
        // The label is passed through b_2.c when isUnicode is set; otherwise the literal is shown
        // as written.
        tocheckTextView.setText(isUnicode ? me.myatminsoe.mdetect.b_2.c("\u1011\u102e\u101c\u1000\u1039\u1019\u103d\u1010\u1039 \u1011\u100a\u1039\u1037\u101b\u1014\u1039") : "\u1011\u102e\u101c\u1000\u1039\u1019\u103d\u1010\u1039 \u1011\u100a\u1039\u1037\u101b\u1014\u1039");
        MMEditText monthText = (MMEditText) view.findViewById(R.id.tvMonth);
        MMEditText yearText = (MMEditText) view.findViewById(R.id.tvYear);

        //get next month and current year
        String currentDate = dateHelper.getMonthYearKey();
        // The key is split on "-", with part 0 read as the month and part 1 as the year, and the
        // month is advanced by one.
        int rMonth = Integer.parseInt(currentDate.split("-")[0]) + 1;
        int rYear = Integer.parseInt(currentDate.split("-")[1]);
        //if current month is dec then set current month to jan next year
        if (rMonth > 12) {
            rYear += 1;
            rMonth -= 12;
        }
        monthText.setText(rMonth + "");
        yearText.setText(rYear + "");

        //get ticket character and digit fields
        MMEditText ticketChar = (MMEditText) view.findViewById(R.id.tvSingleTicketChar);
        MMEditText ticketNo = (MMEditText) view.findViewById(R.id.tvSingleTicketDigit);

        //set edittext recent
        if (!tickets.isEmpty()) {
            // Pre-fills head and tail from the last saved ticket so that similar numbers are
            // quicker to enter.
            ticketChar.setText(tickets.get(tickets.size() - 1).getHead());
            ticketNo.setText(tickets.get(tickets.size() - 1).getTail());
        }
        Button addbutton = (Button) view.findViewById(R.id.btntochecksingle);
        fontHelper.applyTypeface(addbutton, typeface);
        addbutton.setText(isUnicode ? me.myatminsoe.mdetect.b_2.c("\u1011\u100a\u1039\u1037\u1019\u100a\u1039") : "\u1011\u100a\u1039\u1037\u1019\u100a\u1039");
        dialog.setView(view);
        dialog.getWindow().setWindowAnimations(R.style.sweet_dialog_animation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Shown before the click listener is attached; this works because clicks can only arrive
        // after show returns.
        dialog.show();
        //add button click
        addbutton.setOnClickListener(view1 -> {
            // Prefixing "" turns each Editable into a String, and any empty field blocks saving
            // with a toast.
            if ("".equals("" + ticketChar.getText()) || "".equals("" + ticketNo.getText()) || "".equals("" + monthText.getText()) || "".equals("" + yearText.getText())) {
                Toast.makeText(getApplicationContext(), "You can't leave the fields empty", Toast.LENGTH_SHORT).show();
            } else {
                //check if current month and year is different from recent month and year
                if (!tickets.isEmpty()) {
                    //check if month are different
                    if (Integer.parseInt(monthText.getText().toString()) != tickets.get(tickets.size() - 1).getMonth()) {
                        dialog.dismiss();
                        showNewMonthWarning(ticketChar.getText().toString(), ticketNo.getText().toString(), Integer.parseInt(monthText.getText().toString()), Integer.parseInt(yearText.getText().toString()));
                        return;
                    } else if (Integer.parseInt(yearText.getText().toString()) != tickets.get(tickets.size() - 1).getYear()) {
                        dialog.dismiss();
                        showNewMonthWarning(ticketChar.getText().toString(), ticketNo.getText().toString(), Integer.parseInt(monthText.getText().toString()), Integer.parseInt(yearText.getText().toString()));
                        return;
                    }
                }
                // Reached when there are no saved tickets or when month and year both match the
                // last one.
                saveTicket(ticketChar.getText().toString(), ticketNo.getText().toString(), Integer.parseInt(monthText.getText().toString()), Integer.parseInt(yearText.getText().toString()));
            }
        });
    }

    //warning message
    private void showNewMonthWarning(String ticketChar, String ticketNo, int month, int year) {
        // A local dialog that shadows the field, so dismissing it here leaves the add dialog field
        // alone.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_newmonth_warning);
        dialog.getWindow().setWindowAnimations(R.style.sweet_dialog_animation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so the user must pick either close or delete.
        dialog.setCancelable(false);
        dialog.show();
        Button delete = (Button) dialog.findViewById(R.id.btn_do_warning);
        dialog.findViewById(R.id.close_warning).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing discards the pending ticket without saving anything.
                dialog.dismiss();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //delete all data in realm db
                realm.beginTransaction();
                // Removes every stored ticket in one transaction before the new one is written.
                realm.delete(RealmTicketModel.class);
                realm.commitTransaction();
                // After the wipe, the pending ticket becomes the only row.
                saveTicket(ticketChar, ticketNo, month, year);
                dialog.dismiss();
            }
        });
    }

    //save a ticket
    private void saveTicket(String head, String tail, int month, int year) {
        realm.beginTransaction();
        RealmTicketModel ticketModel = realm.createObject(RealmTicketModel.class);
        // The tid is taken from the current size of tickets.
        ticketModel.setTid(tickets.size());
        ticketModel.setHead(head);
        ticketModel.setTail(tail);
        ticketModel.setMonth(month);
        ticketModel.setYear(year);
        ticketModel.setCheck(false);
        realm.commitTransaction();
        //update the recycler
        tickets = realm.where(RealmTicketModel.class).findAll();
        ticketAdapter.notifyDataSetChanged();
        if (tickets.isEmpty()) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.INVISIBLE);
        }
        // Dismisses the add dialog field; on the warning path it has already been dismissed.
        dialog.dismiss();
        // The confirmation text is one of two literals chosen by isUnicode, not a converted
        // string.
        Toast.makeText(this, isUnicode ? "\u101e\u102d\u1019\u103a\u1038\u1015\u103c\u102e\u1038\u1015\u102b\u1015\u103c\u102e" : "\u101e\u102d\u1019\u1039\u1038\u107f\u1015\u102e\u1038\u1015\u102b\u107f\u1015\u102e", Toast.LENGTH_SHORT).show();
    }


}
