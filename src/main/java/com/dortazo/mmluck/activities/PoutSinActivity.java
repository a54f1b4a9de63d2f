/*
 * Shows the current month's lottery prize results for one of two ticket types, chosen with a radio
 * group. onCreate sets up fonts, views and the loading dialog, then calls loadPrizes, and
 * loadPrizes runs again each time the radio selection changes. loadPrizes makes two one-shot
 * Firebase reads under the month-year key. One fills timeText with a time value. The other reads
 * the selected type's prize node, orders the prizes by their position in prizeKeys1000 or
 * prizeKeys500, and hands them to a new PrizeAdapter. The isUnicode flag, read once in onCreate,
 * decides whether shown texts pass through b_2.c, and showLoadingDialog must run before loadPrizes
 * because loadPrizes uses loadingDialog.
 */
package com.dortazo.mmluck.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortazo.mmluck.R;
import com.dortazo.mmluck.model.ModelLottery;
import com.dortazo.mmluck.model.ModelLotteryParent;
import com.dortazo.mmluck.model.TimeLottery;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import common.text.font.util.FontApplier;
import app.lottery.core.ui.prize.PrizeAdapter;
import app.lottery.core.util.DateHelper;
import common.app.main.util.NetworkChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PoutSinActivity extends AppCompatActivity {

    //firebase ref
    private FirebaseDatabase database;

    //datahelper
    private NetworkChecker networkChecker;
    /**
     * Supplies getMonthYearKey, the top-level database node that both queries in loadPrizes read
     * under.
     */
    private DateHelper dateHelper;

    //views
    private ImageView backButton;
    private TextView titleText, typeText, timeText, noDataText;
    private RadioGroup typeGroup;
    private AppCompatRadioButton type1RadioButton, type2RadioButton;
    private RecyclerView recyclerView;
    private RelativeLayout outputLayout;

    //adapter
    private PrizeAdapter prizeAdapter;

    //common
    private FontApplier fontHelper;
    /**
     * Chosen once in onCreate from one of two asset fonts depending on isUnicode, and applied to
     * every text view and to the loading dialog.
     */
    private Typeface typeface;
    private AlertDialog loadingDialog;
    //prize keys in display order for each ticket type
    private List<String> prizeKeys500 = Arrays.asList("1000Millions", "100Millions", "50Millions", "30Millions", "10Millions", "5Millions",
            "3Millions", "1Millions", "300K", "200K", "100K", "50K");
    /**
     * A key's index in this list is the slot its prize takes, so earlier keys are listed first;
     * keys found in the database but not listed here are skipped when loading.
     */
    private List<String> prizeKeys1000 = Arrays.asList("1500Millions", "1000Millions", "500Millions", "200Millions", "100Millions", "50Millions", "20Millions",
            "10Millions", "5Millions", "2Millions", "1Millions", "500K", "300K", "200K", "100K", "50K");
    /**
     * Recreated on every loadPrizes call and handed to a fresh PrizeAdapter, so the adapter never
     * shares a list with an earlier load.
     */
    private List<ModelLotteryParent> prizeList;
    /**
     * Scratch array indexed by key position; its 20 slots cover both key lists (12 and 16
     * entries), and slots are set back to null as they are copied out.
     */
    private ModelLotteryParent[] prizeSlots;

    //unicode?
    private boolean isUnicode;
    /**
     * Time value from TimeLottery: T1000 when the first radio button is checked, T500 otherwise.
     */
    private long lotteryValue;

    //prize name
    protected String formatPrizeLabel(String label) {
        // A label that matches no case leaves prize empty, and that empty string (or its b_2.c
        // form) is returned.
        String prize = "";
        // Matching ignores case, so the key "1000Millions" lowers to "1000millions" and yields
        // kyat_thein + " (10000) " + su.
        switch (label.toLowerCase()) {
            case "1500millions":
                prize =getResources().getString(R.string.kyat_thein) + " (15000) " + getResources().getString(R.string.su);
                break;
            case "1000millions":
                prize =getResources().getString(R.string.kyat_thein) + " (10000) " + getResources().getString(R.string.su);
                break;
            case "500millions":
                prize =getResources().getString(R.string.kyat_thein) + " (5000) " + getResources().getString(R.string.su);
                break;
            case "300millions":
                prize = getResources().getString(R.string.kyat_thein) + " (3000) " + getResources().getString(R.string.su);
                break;
            case "200millions":
                prize = getResources().getString(R.string.kyat_thein) + " (2000) " + getResources().getString(R.string.su);
                break;
            case "100millions":
                prize =getResources().getString(R.string.kyat_thein) + " (1000) " + getResources().getString(R.string.su);
                break;
            case "50millions":
                prize =getResources().getString(R.string.kyat_thein) + " (500) " + getResources().getString(R.string.su);
                break;
            case "30millions":
                prize =getResources().getString(R.string.kyat_thein) + " (300) " + getResources().getString(R.string.su);
                break;
            case "20millions":
                prize =getResources().getString(R.string.kyat_thein) + " (200) " + getResources().getString(R.string.su);
                break;
            case "10millions":
                prize =getResources().getString(R.string.kyat_thein) + " (100) " + getResources().getString(R.string.su);
                break;
            case "5millions":
                prize =getResources().getString(R.string.kyat_thein) + " (50) " + getResources().getString(R.string.su);
                break;
            case "3millions":
                prize = getResources().getString(R.string.kyat_thein) + " (30) " + getResources().getString(R.string.su);
                break;
            case "2millions":
                prize = getResources().getString(R.string.kyat_thein) + " (20) " + getResources().getString(R.string.su);
                break;
            case "1millions":
                // From 1millions down, the number is wrapped with the kyat and thein resources
                // instead, e.g. "100K" gives kyat + " (1) " + thein.
                prize = getResources().getString(R.string.kyat) + " (10) " + getResources().getString(R.string.thein);
                break;
            case "500k":
                prize = getResources().getString(R.string.kyat) + " (5) " + getResources().getString(R.string.thein);
                break;
            case "300k":
                prize = getResources().getString(R.string.kyat) + " (3) " + getResources().getString(R.string.thein);
                break;
            case "200k":
                prize = getResources().getString(R.string.kyat) + " (2) " + getResources().getString(R.string.thein);
                break;
            case "100k":
                prize = getResources().getString(R.string.kyat) + " (1) " + getResources().getString(R.string.thein);
                break;
            case "50k":
                // 50k is the only case that uses the thaung resource as its suffix.
                prize = getResources().getString(R.string.kyat) + " (5) " + getResources().getString(R.string.thaung);
                break;
        }
        // The built label goes through b_2.c only when isUnicode is set; otherwise it is returned
        // as built.
        return isUnicode ? me.myatminsoe.mdetect.b_2.c(prize) : prize;
    }

    //Load prize names from Firebase Realtime database =========================
    protected void loadPrizes() {
        // Guarded so that a repeated call while a load is still running does not show the dialog a
        // second time.
        if (!loadingDialog.isShowing()) loadingDialog.show();
        Log.e("flow", "do in bg");
        //first load timelottery from db
        //load timelottery
        database.getReference().
                child(dateHelper.getMonthYearKey()).child("Times").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError error) {
                // The dialog is not cancelable, so this callback has to dismiss it when the time
                // read fails.
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    TimeLottery timeLottery = snapshot.getValue(TimeLottery.class);
                    // The radio state is read when the callback runs, not when the request was
                    // made, so the value shown follows the current selection.
                    lotteryValue = type1RadioButton.isChecked() ? timeLottery.getT1000() : timeLottery.getT500();
                    // Builds "(" + value + ") " followed by the time resource, e.g. a value of 2
                    // gives "(2) " plus that text, converted with b_2.c when isUnicode is set.
                    timeText.setText(isUnicode ? me.myatminsoe.mdetect.b_2.c("(" + lotteryValue + ") "  + getResources().getString(R.string.time)) :
                            "(" + lotteryValue + ") "  + getResources().getString(R.string.time));
                } else {
                    // Shown when the month has no Times node.
                    timeText.setText("---");
                }

            }
        });
        //then load lotteries from db
        prizeList = new ArrayList<ModelLotteryParent>(16);
        // A fresh slot array for each load, so no prize from the other ticket type carries over.
        prizeSlots = new ModelLotteryParent[20];
        if (!prizeList.isEmpty()) prizeList.clear();
        // Selects the child node "1000ks" for the first radio button and "500ks" otherwise,
        // matching the key list used below.
        String node = type1RadioButton.isChecked() ? "1000ks" : "500ks";
        database.getReference().
                child(dateHelper.getMonthYearKey()).
                child(node).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError error) {
                // On a failed prize read, only the dialog is dismissed; the list and the no-data
                // layout keep their previous state.
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                //first check snapshot if it exists
                //if exists, visible the recyclerview otherwise, no data
                if (snapshot.exists()) {
                    //do all define and stuff
                    if (outputLayout.getVisibility() == View.VISIBLE) {
                        // Swaps the no-data layout for the list, but only when the no-data layout
                        // is currently visible.
                        outputLayout.setVisibility(View.INVISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    //extract each prizes from datasnapshot
                    for (DataSnapshot prize : snapshot.getChildren()) {
                        String pName = prize.getKey();
                        // The slot is the key's index in the selected type's list, e.g. under
                        // 500ks, "50Millions" is index 2 in prizeKeys500 and lands in
                        // prizeSlots[2].
                        int temp = type1RadioButton.isChecked() ? prizeKeys1000.indexOf(pName) :
                                prizeKeys500.indexOf(pName);
                        // indexOf returns -1 for a key that is not listed, and such prizes are
                        // dropped.
                        if (temp < 0) continue;
                        List<ModelLottery> lotteries = new ArrayList<ModelLottery>();
                        //get loop for each lotteries in each prize
                        for (DataSnapshot lottery : prize.getChildren()) {
                            // Every child under a prize node is deserialized as a ModelLottery for
                            // that prize.
                            lotteries.add(lottery.getValue(ModelLottery.class));
                        }
                        Log.e("prize", pName);
                        //add prize in it's special place in prize list
                        prizeSlots[temp] = new ModelLotteryParent(formatPrizeLabel(pName), lotteries);

                    }
                    //move filled slots into the list, skipping empty ones
                    for (int i = 0; i < prizeSlots.length; i++) {
                        // Copying in index order gives prizeList the key-list order with the empty
                        // slots removed, e.g. filled slots 0 and 3 give a two-item list; nulling
                        // each slot resets the array.
                        if (prizeSlots[i] != null) {
                            prizeList.add(prizeSlots[i]);
                            prizeSlots[i] = null;
                        }
                    }
                    // The dialog is dismissed here whether or not any listed prize was found.
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                    //set adapter and recycler view
                    if (!prizeList.isEmpty()) {
                        // A new adapter replaces the previous one on each load; when prizeList is
                        // empty, the recycler view keeps whatever adapter it already had.
                        prizeAdapter = new PrizeAdapter(PoutSinActivity.this, prizeList);
                        recyclerView.setAdapter(prizeAdapter);
                        recyclerView.setLayoutManager(new LinearLayoutManager(PoutSinActivity.this));
                    }
                } else {
                    // With no prize node for this month and type, the no-data layout is shown in
                    // place of the list.
                    if (outputLayout.getVisibility() == View.INVISIBLE) {
                        outputLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.INVISIBLE);
                    }
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                }
            }
        });


    }

    protected void showLoadingDialog() {
        // Only builds the dialog; loadPrizes is what shows it.
        loadingDialog = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.dialog_loading, null);
        // The dialog's text gets the same typeface as the rest of the screen.
        fontHelper.applyTypeface(view.findViewById(R.id.loadingtext), typeface);
        loadingDialog.setView(view);
        // Because it is not cancelable, only the callbacks in loadPrizes can close it.
        loadingDialog.setCancelable(false);
        loadingDialog.getWindow().setWindowAnimations(R.style.sweet_dialog_animation);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poutsin);
        //=======define datahelper=============
        networkChecker = new NetworkChecker(this);
        dateHelper = new DateHelper();
        // Read once; it decides both the font asset and whether texts pass through b_2.c.
        isUnicode = me.myatminsoe.mdetect.a.e.c();
        //==================
        networkChecker.isConnected();
        //firebase ref
        database = FirebaseDatabase.getInstance();
        //font
        fontHelper = new FontApplier();
        typeface = isUnicode ? Typeface.createFromAsset(getAssets(), "fonts/unifont.ttf") : Typeface.createFromAsset(getAssets(), "fonts/font.ttf");
        //views
        backButton = (ImageView) findViewById(R.id.ivPoutSinBack);
        // The back arrow simply finishes the activity.
        backButton.setOnClickListener(view -> finish());
        //titletext
        titleText = (TextView) findViewById(R.id.tvPoutSinTitle);
        fontHelper.applyTypeface(titleText, typeface);
        //typeText
        typeText = (TextView) findViewById(R.id.tvType);
        fontHelper.applyTypeface(typeText, typeface);
        //type radio group
        typeGroup = (RadioGroup) findViewById(R.id.rdgpType);
        type1RadioButton = (AppCompatRadioButton) findViewById(R.id.rdType1);
        type2RadioButton = (AppCompatRadioButton) findViewById(R.id.rdType2);
        // Checked before the change listener is attached, so this does not trigger loadPrizes; the
        // first load is the explicit call at the end of onCreate.
        type1RadioButton.setChecked(true);
        // Applies the typeface to the group's buttons in one call rather than to each button.
        fontHelper.applyTypefaceToGroup(typeGroup, typeface);
        //timeText
        timeText = (TextView) findViewById(R.id.tvPoutSinTime);
        fontHelper.applyTypeface(timeText, typeface);
        //nodata text
        outputLayout = (RelativeLayout) findViewById(R.id.layoutputsin);
        noDataText = (TextView) findViewById(R.id.tvNodata);
        fontHelper.applyTypeface(noDataText, typeface);
        //unicode text
        if (isUnicode) {
            // The texts set in the layout are passed through b_2.c so they display under the
            // Unicode font.
            titleText.setText(me.myatminsoe.mdetect.b_2.c(titleText.getText().toString()));
            typeText.setText(me.myatminsoe.mdetect.b_2.c(typeText.getText().toString()));
            type1RadioButton.setText(me.myatminsoe.mdetect.b_2.c(type1RadioButton.getText().toString()));
            type2RadioButton.setText(me.myatminsoe.mdetect.b_2.c(type2RadioButton.getText().toString()));
            noDataText.setText(me.myatminsoe.mdetect.b_2.c(noDataText.getText().toString()));
        }
        //recyclerview
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        //listener for radio group
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any change of selection reloads both the time value and the prize list for the
                // newly selected type.
                loadPrizes();
            }
        });
        //build loading dialog and load prizes
        showLoadingDialog();
        // Must follow showLoadingDialog, since loadPrizes calls loadingDialog.isShowing().
        loadPrizes();
    }


}
