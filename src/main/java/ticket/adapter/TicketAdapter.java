/*
 * Shows a list of saved lottery tickets from Realm in a RecyclerView, and lets each row be checked
 * against results read once from Firebase Realtime Database, or edited, replaced or deleted. The
 * adapter holds the shared state: the ticket results, one Realm instance for all writes, the
 * typeface and language flag, and one interstitial ad that is shown as soon as it loads. Tapping a
 * row's card opens an edit dialog that leads to updateTicket, showReplaceDialog or
 * showDeleteDialog. Tapping its check label runs checkTicket, which shows a loading dialog,
 * compares the ticket with each prize entry, marks it checked and ends in a success or fail
 * dialog. Each Realm write runs between beginTransaction and commitTransaction, and the save,
 * update and delete paths then re-query the list and show or hide the activity's empty-list view.
 */
package ticket.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dortazo.mmluck.R;
import com.dortazo.mmluck.activities.SaveTicketActivity;
import com.dortazo.mmluck.model.ModelLottery;
import com.dortazo.mmluck.realm.RealmTicketModel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import common.text.font.util.FontApplier;
import app.lottery.core.util.DateHelper;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import me.myatminsoe.mdetect.MMEditText;
import me.myatminsoe.mdetect.a;
import me.myatminsoe.mdetect.b_2;

/**
 * Each row binds one RealmTicketModel, and all rows share the adapter's Realm, fonts, Firebase
 * root and ad object through the inner holder class.
 */
public class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.TicketViewHolder> {

    private Context context;
    /**
     * The rows currently shown, indexed by adapter position. It is replaced with a fresh findAll()
     * after saves, updates and deletes, so the position-based lookups in the holders always read
     * this field rather than a copy.
     */
    private RealmResults<RealmTicketModel> tickets;
    /**
     * Obtained once in the constructor and used for every transaction and query in the holders, so
     * all reads and writes go through this one instance.
     */
    private Realm realm;

    /**
     * Set once in the constructor. It picks the font asset and decides whether layout and literal
     * texts are passed through b_2.c or b_2.b before they are displayed.
     */
    boolean useMyanmar;
    private FontApplier fontHelper;
    /**
     * Loaded once and shared by every holder and dialog, so binding a row never reads the font
     * asset again.
     */
    private Typeface typeface;

    private FirebaseDatabase firebaseRoot;

    /**
     * One ad object for the whole adapter. Every card or check tap requests a new ad on it.
     */
    private InterstitialAd interstitialAd;


    /**
     * Stores the list, opens the default Realm, chooses the font from the language flag, and wires
     * the interstitial so that a loaded ad is shown right away.
     */
    public TicketAdapter(Context context, RealmResults<RealmTicketModel> tickets) {
        this.context = context;
        this.tickets = tickets;
        realm = Realm.getDefaultInstance();

        useMyanmar = a.e.c();
        fontHelper = new FontApplier();
        // With the flag set the font comes from "fonts/unifont.ttf"; otherwise it comes from
        // "fonts/font.ttf".
        typeface = Typeface.createFromAsset(context.getAssets(), useMyanmar ? "fonts/unifont.ttf" : "fonts/font.ttf");

        firebaseRoot = FirebaseDatabase.getInstance();

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

        // Only onAdLoaded adds behaviour. The other overrides just defer to AdListener, so a
        // failed load ends silently.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Showing from the load callback means each tap's loadAd leads to a display once
                // loading finishes, while the tapped dialog or check proceeds without waiting for
                // the ad.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        });
    }

    @Override
    public void onBindViewHolder(final TicketViewHolder holder, int position) {
        // The position indexes the current tickets field, so after that field is replaced the
        // adapter must be notified before positions match the new list again.
        holder.bind(tickets.get(position));
    }

    @Override
    public TicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, as RecyclerView attaches the row view itself.
        View ticketView = LayoutInflater.from(context).inflate(R.layout.item_ticket, parent, false);
        return new TicketViewHolder(ticketView);
    }

    @Override
    public int getItemCount() {
        // The count follows whichever results object the tickets field holds at the moment.
        return tickets.size();
    }

    /**
     * Inner, non-static class, so its handlers read and reassign the adapter's fields, including
     * tickets.
     */
    class TicketViewHolder extends RecyclerView.ViewHolder {

        private CardView cardTicket;
        private TextView headView, tailView, checkView;

        /**
         * Holds the text built by the last check. It is cleared at the start of every onDataChange
         * because the same holder is reused for later checks.
         */
        private String resultText;

        private DateHelper dateHelper = new DateHelper();

        /**
         * Each show method creates a new dialog and overwrites its field. The Firebase callbacks
         * dismiss whichever loading dialog was created last.
         */
        private AlertDialog successDialog, loadingDialog, failDialog;

        public TicketViewHolder(View itemView) {
            super(itemView);

            cardTicket = (CardView) itemView.findViewById(R.id.cdTicket);

            headView = (TextView) itemView.findViewById(R.id.tvHeadTicket);
            tailView = (TextView) itemView.findViewById(R.id.tvTailTicket);

            checkView = (TextView) itemView.findViewById(R.id.tvCheckTicket);

            // Fonts are applied once per holder at creation time, not on every bind.
            fontHelper.applyTypeface(tailView, typeface);
            fontHelper.applyTypeface(headView, typeface);
            fontHelper.applyTypeface(checkView, typeface);

            if (useMyanmar) {
                // Converts the label text that comes from the layout, once per holder. Bind never
                // resets it.
                checkView.setText(b_2.c(checkView.getText().toString()));
            }

            cardTicket.setOnClickListener(view -> {
                Toast.makeText(context, "Ads will show...", Toast.LENGTH_SHORT).show();
                interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
                // getAdapterPosition gives the row's current index when the click happens, so the
                // ticket is looked up from the list as it is at that moment.
                showEditDialog(tickets.get(getAdapterPosition()));
            });

            // Requests an ad, then checks the ticket at this row's current position.
            checkView.setOnClickListener(view -> {
                Toast.makeText(context, "Ads will show...", Toast.LENGTH_SHORT).show();
                interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());

                int month = Integer.parseInt(dateHelper.getMonthYearKey().split("-")[0]);
                int year = Integer.parseInt(dateHelper.getMonthYearKey().split("-")[1]);

                int modifiedMonth = Integer.parseInt(String.valueOf(month + 1));

                checkTicket(tickets.get(getAdapterPosition()));
            });
        }

        /**
         * Looks up the results for the ticket's month and year, builds at most one result line,
         * records the ticket as checked and shows the matching dialog.
         */
        private void checkTicket(final RealmTicketModel ticket) {
            // Must run before the listener is added, because both callbacks dismiss loadingDialog.
            showLoadingDialog();
            // The key uses a zero-padded month and an unpadded year; for example, month 7 gives
            // "07-" followed by the year. Only the "1000ks" child is read, and a single-value
            // listener fires once, so later changes on the server do not rerun this check.
            firebaseRoot.getReference().child(String.format("%02d-%d", ticket.getMonth(), ticket.getYear())).child("1000ks")
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onCancelled(DatabaseError error) {

                            // On a database error the loading dialog is closed and only the error
                            // message is shown. The ticket is not marked as checked.
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }

                            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // Cleared here so that a result from an earlier check on this recycled
                            // holder cannot be reported again.
                            resultText = "";
                            if (dataSnapshot.exists()) {
                                // Stops at the first winning match across all prizes
                                prizeLoop:
                                for (DataSnapshot prizeSnapshot : dataSnapshot.getChildren()) {
                                    // The prize key decides how much of the tail must match. Child
                                    // snapshots are visited in the order the snapshot returns
                                    // them, and the first match wins.
                                    String prize = prizeSnapshot.getKey();

                                    for (DataSnapshot ticketSnapshot : prizeSnapshot.getChildren()) {
                                        // Each prize's children are deserialised into ModelLottery
                                        // so their head and tail can be compared with the saved
                                        // ticket.
                                        ModelLottery ticketFromFirebase = ticketSnapshot.getValue(ModelLottery.class);

                                        String ticketTail = ticket.getTail();

                                        // Partial prizes compare a prefix of the saved tail. For
                                        // tail "123456", "300k" needs "12345", "200k" needs
                                        // "1234", "100k" needs "123" and "50k" needs "12", while
                                        // any other key needs the whole "123456". The head always
                                        // has to match, ignoring case. substring(0, n) throws
                                        // StringIndexOutOfBoundsException when the tail has fewer
                                        // than n characters.
                                        if (prize.equalsIgnoreCase("300k")) {
                                            if (ticketFromFirebase.getHead().equalsIgnoreCase(ticket.getHead()) && ticketFromFirebase.getTail().equalsIgnoreCase(ticketTail.substring(0, 5))) {
                                                // Breaking the outer loop means resultText holds at
                                                // most one line of the form head, space, tail, two
                                                // tabs, prize text.
                                                resultText += ticket.getHead() + " " + ticketTail + "\t\t" + prizeDescription(prize) + "\n";
                                                break prizeLoop;
                                            }
                                        } else if (prize.equalsIgnoreCase("200k")) {
                                            // Same head rule as above, with the first four
                                            // characters of the tail.
                                            if (ticketFromFirebase.getHead().equalsIgnoreCase(ticket.getHead()) && ticketFromFirebase.getTail().equalsIgnoreCase(ticketTail.substring(0, 4))) {
                                                resultText += ticket.getHead() + " " + ticketTail + "\t\t" + prizeDescription(prize) + "\n";
                                                break prizeLoop;
                                            }
                                        } else if (prize.equalsIgnoreCase("100k")) {
                                            // Same rule, with the first three characters of the
                                            // tail.
                                            if (ticketFromFirebase.getHead().equalsIgnoreCase(ticket.getHead()) && ticketFromFirebase.getTail().equalsIgnoreCase(ticketTail.substring(0, 3))) {
                                                resultText += ticket.getHead() + " " + ticketTail + "\t\t" + prizeDescription(prize) + "\n";
                                                break prizeLoop;
                                            }
                                        } else if (prize.equalsIgnoreCase("50k")) {
                                            // Same rule, with the first two characters of the
                                            // tail.
                                            if (ticketFromFirebase.getHead().equalsIgnoreCase(ticket.getHead()) && ticketFromFirebase.getTail().equalsIgnoreCase(ticketTail.substring(0, 2))) {
                                                resultText += ticket.getHead() + " " + ticketTail + "\t\t" + prizeDescription(prize) + "\n";
                                                break prizeLoop;
                                            }
                                        } else {
                                            // Any prize key not listed above needs an exact match
                                            // on the full tail.
                                            if (ticketFromFirebase.getHead().equalsIgnoreCase(ticket.getHead()) && ticketFromFirebase.getTail().equalsIgnoreCase(ticketTail)) {
                                                resultText += ticket.getHead() + " " + ticketTail + "\t\t" + prizeDescription(prize) + "\n";
                                                break prizeLoop;
                                            }
                                        }
                                    }
                                }

                                // Runs whether or not a prize matched, but only when the month key
                                // exists. It relies on a ticket with this tid still being stored,
                                // because findFirst returns null otherwise.
                                realm.beginTransaction();
                                RealmQuery<RealmTicketModel> realmQuery = realm.where(RealmTicketModel.class);
                                realmQuery.equalTo("tid", ticket.getTid());
                                realmQuery.findFirst().setCheck(true);
                                realm.commitTransaction();

                                // Greys the label straight away, as bind does for checked tickets,
                                // so the row is right without a rebind. The Realm flag keeps it
                                // grey on later binds.
                                checkView.setBackground(context.getResources().getDrawable(R.drawable.check_ticket_background_grey));

                                // An empty result after the loop means no prize matched, so the
                                // fail dialog is shown.
                                if (TextUtils.isEmpty(resultText)) {

                                    if (loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }

                                    showFailDialog();
                                } else {

                                    if (loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }

                                    showSuccessDialog(resultText);
                                }
                            } else {
                                // Reached when nothing is stored under this month key. A fixed
                                // toast is shown, chosen by the language flag, and the ticket
                                // stays unchecked.
                                loadingDialog.dismiss();
                                Toast.makeText(context, !useMyanmar ? b_2.b("\u1011\u102e\u1015\u1031\u102b\u1000\u103a\u1005\u1009\u103a\u1019\u1011\u103d\u1000\u103a\u101e\u1031\u1038\u1015\u102b\u104b") : "\u1011\u102e\u1015\u1031\u102b\u1000\u103a\u1005\u1009\u103a\u1019\u1011\u103d\u1000\u103a\u101e\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
                            }
                        }

                    });
        }

        /**
         * Creates a new unchecked ticket with the given id in one transaction, then refreshes the
         * list and the empty-list view. In this file it is called only after the replace dialog
         * has deleted every ticket, so the list ends up with just this one.
         */
        private void saveTicket(String head, String tail, int month, int year, long id) {
            realm.beginTransaction();
            RealmTicketModel realmTicketModel = realm.createObject(RealmTicketModel.class);
            realmTicketModel.setTid(id);
            realmTicketModel.setHead(head);
            realmTicketModel.setTail(tail);
            realmTicketModel.setMonth(month);
            realmTicketModel.setYear(year);
            realmTicketModel.setCheck(false);
            realm.commitTransaction();

            // Sets this holder's views at once. notifyDataSetChanged then rebinds every row from
            // the re-queried list.
            headView.setText(head);
            tailView.setText(tail);

            // A fresh findAll() replaces the field, so later positions and counts index the
            // current table.
            tickets = realm.where(RealmTicketModel.class).findAll();
            notifyDataSetChanged();

            // SaveTicketActivity.noDataView is a static view that must already be set by that
            // activity. With no tickets it becomes visible, otherwise invisible.
            if (tickets.isEmpty()) {
                SaveTicketActivity.noDataView.setVisibility(View.VISIBLE);
            } else {
                SaveTicketActivity.noDataView.setVisibility(View.INVISIBLE);
            }

            Toast.makeText(context, useMyanmar ? "\u101e\u102d\u1019\u103a\u1038\u1015\u103c\u102e\u1038\u1015\u102b\u1015\u103c\u102e" : "\u101e\u102d\u1019\u1039\u1038\u107f\u1015\u102e\u1038\u1015\u102b\u107f\u1015\u102e", Toast.LENGTH_SHORT).show();
        }

        /**
         * Builds a dialog that cannot be cancelled, prefilled with the ticket's head, tail, month
         * and year. Only the close icon, delete or next dismiss it, and next either updates the
         * ticket in place or asks to replace the whole list.
         */
        private void showEditDialog(final RealmTicketModel ticket) {
            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent because AlertDialog.setView supplies the window that
            // holds it.
            View swatDialog = inflater.inflate(R.layout.dialog_single, null);

            swatDialog.findViewById(R.id.ivClose_Single).setOnClickListener(view -> {
                dialog.dismiss();
            });

            TextView title = (TextView) swatDialog.findViewById(R.id.tvToCheckLottery_single);

            fontHelper.applyTypeface(title, typeface);

            if (useMyanmar) {
                title.setText(b_2.c("\u1011\u102e\u101c\u1000\u1039\u1019\u103d\u1010\u1039 \u103b\u1015\u1004\u1039\u101b\u1014\u1039"));
            } else {
                title.setText("\u1011\u102e\u101c\u1000\u1039\u1019\u103d\u1010\u1039 \u103b\u1015\u1004\u1039\u101b\u1014\u1039");
            }
            final MMEditText monthView = (MMEditText) swatDialog.findViewById(R.id.tvMonth);
            final MMEditText yearView = (MMEditText) swatDialog.findViewById(R.id.tvYear);

            // The numbers become text by string concatenation, so month 7 shows as "7", not "07".
            String month = ticket.getMonth() + "";
            String year = ticket.getYear() + "";

            monthView.setText(month);
            yearView.setText(year);

            final MMEditText tvS = (MMEditText) swatDialog.findViewById(R.id.tvSingleTicketChar);
            MMEditText tvSD = (MMEditText) swatDialog.findViewById(R.id.tvSingleTicketDigit);

            ImageView delete = (ImageView) swatDialog.findViewById(R.id.ivDelete_Single);

            // Shows the delete icon and its label in this dialog.
            delete.setVisibility(View.VISIBLE);
            swatDialog.findViewById(R.id.tvDelete_Single).setVisibility(View.VISIBLE);

            tvS.setText(ticket.getHead() + "");
            tvSD.setText(ticket.getTail());
            Button next = (Button) swatDialog.findViewById(R.id.btntochecksingle);

            fontHelper.applyTypeface(next, typeface);

            next.setText(useMyanmar ? b_2.c("\u103b\u1015\u1004\u1039\u1019\u100a\u1039") : "\u103b\u1015\u1004\u1039\u1019\u100a\u1039");

            dialog.setView(swatDialog);
            // Not cancellable, so a back press or an outside tap cannot close it without a choice.
            dialog.setCancelable(false);
            dialog.getWindow().setWindowAnimations(
                    R.style.sweet_dialog_animation);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));

            dialog.show();

            // Closes this dialog before opening the delete confirmation, so only one dialog is on
            // screen.
            delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    showDeleteDialog(ticket.getTid());
                }
            });
            next.setOnClickListener(view -> {

                // getText() returns an Editable, so appending "" turns it into a String for the
                // empty check. Any empty field shows a toast and leaves the dialog open.
                if ("".equals(tvS.getText() + "") || "".equals(tvSD.getText() + "") || "".equals(monthView.getText() + "") || "".equals(yearView.getText() + "")) {
                    Toast.makeText(context, "You can't leave the fields empty", Toast.LENGTH_SHORT).show();
                } else {

                    // Compares the entered month and year with the last ticket in the list. With
                    // an empty list it goes straight to updateTicket.
                    if (!tickets.isEmpty()) {
                        // For example, if the last ticket has month 5 and the same year is
                        // entered, month 5 dismisses the dialog and updates in place, while month
                        // 6 opens the replace dialog. parseInt throws NumberFormatException if the
                        // field holds anything that is not an integer.
                        if (Integer.parseInt(monthView.getText().toString()) == tickets.get(tickets.size() - 1).getMonth() && Integer.parseInt(yearView.getText().toString()) == tickets.get(tickets.size() - 1).getYear()) {
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                            showReplaceDialog(tvS.getText().toString(), tvSD.getText().toString(), Integer.parseInt(monthView.getText().toString()),
                                    Integer.parseInt(yearView.getText().toString()), ticket.getTid());
                            // Returning here keeps updateTicket from also running; the replace
                            // dialog performs its own save.
                            return;
                        }
                    }

                    // Reached when the list is empty or the month and year match the last ticket,
                    // and it keeps the ticket's existing tid.
                    updateTicket(tvS.getText().toString(), tvSD.getText().toString(), Integer.parseInt(monthView.getText().toString()),
                            Integer.parseInt(yearView.getText().toString()), ticket.getTid());
                }
            });
        }

        /**
         * Asks for confirmation, then deletes the one ticket with this tid and refreshes the list
         * and the empty-list view.
         */
        private void showDeleteDialog(long id) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Uses the same warning layout as the replace dialog. Its message is overwritten below
            // with delete-specific text.
            dialog.setContentView(R.layout.dialog_newmonth_warning);
            dialog.getWindow().setWindowAnimations(
                    R.style.sweet_dialog_animation);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.show();

            Button btnDo = (Button) dialog.findViewById(R.id.btn_do_warning);
            TextView message = (TextView) dialog.findViewById(R.id.text_warning);

            TextView title = (TextView) dialog.findViewById(R.id.title_warning);

            // Convert the text for devices without Unicode support
            if (!useMyanmar) {
                btnDo.setText(b_2.b(btnDo.getText().toString()));
                title.setText(b_2.b(title.getText().toString()));
            }

            fontHelper.applyTypeface(message, typeface);
            fontHelper.applyTypeface(title, typeface);
            fontHelper.applyTypeface(btnDo, typeface);

            // The message is a fixed literal, passed through b_2.b when the flag is off and set as
            // is when it is on.
            message.setText(!useMyanmar ? b_2.b("\u1011\u102e\u101c\u1000\u103a\u1019\u103e\u1010\u103a\u1021\u102c\u1038 \u1021\u1015\u103c\u102e\u1038\u1016\u103b\u1010\u103a\u1015\u1005\u103a\u101b\u1014\u103a \u101e\u1031\u1001\u103b\u102c\u1015\u102b\u101e\u101c\u102c\u1038...")
                    : "\u1011\u102e\u101c\u1000\u103a\u1019\u103e\u1010\u103a\u1021\u102c\u1038 \u1021\u1015\u103c\u102e\u1038\u1016\u103b\u1010\u103a\u1015\u1005\u103a\u101b\u1014\u103a \u101e\u1031\u1001\u103b\u102c\u1015\u102b\u101e\u101c\u102c\u1038...");

            dialog.findViewById(R.id.close_warning).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                        }
                    });

            // Only this button changes data. The close icon just dismisses the dialog.
            btnDo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Deletes the matching row in one transaction. findFirst must find a ticket
                    // with this id, or the call on its result fails.
                    realm.beginTransaction();
                    RealmQuery<RealmTicketModel> query = realm.where(RealmTicketModel.class);
                    query.equalTo("tid", id);
                    query.findFirst().deleteFromRealm();
                    realm.commitTransaction();

                    // Re-queries and notifies, as after a save, so the removed row disappears from
                    // the list.
                    tickets = realm.where(RealmTicketModel.class).findAll();
                    notifyDataSetChanged();

                    if (tickets.isEmpty()) {
                        SaveTicketActivity.noDataView.setVisibility(View.VISIBLE);
                    } else {
                        SaveTicketActivity.noDataView.setVisibility(View.INVISIBLE);
                    }

                    dialog.dismiss();
                }
            });
        }

        /**
         * Confirms replacing the list with the edited values. On confirm, every stored ticket is
         * deleted and the values are saved as a new ticket with id 1.
         */
        private void showReplaceDialog(final String head, final String tail, final int month, final int year, final long tid) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Shares its layout with the delete dialog but keeps the layout's own message,
            // converted below when the flag is off.
            dialog.setContentView(R.layout.dialog_newmonth_warning);
            dialog.getWindow().setWindowAnimations(
                    R.style.sweet_dialog_animation);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.show();

            Button btnDo = (Button) dialog.findViewById(R.id.btn_do_warning);
            TextView title = (TextView) dialog.findViewById(R.id.title_warning);

            TextView message = (TextView) dialog.findViewById(R.id.text_warning);
            // Convert the text for devices without Unicode support
            if (!useMyanmar) {
                btnDo.setText(b_2.b(btnDo.getText().toString()));
                title.setText(b_2.b(title.getText().toString()));
                message.setText(b_2.b(message.getText().toString()));
            }

            fontHelper.applyTypeface(message, typeface);
            fontHelper.applyTypeface(title, typeface);
            fontHelper.applyTypeface(btnDo, typeface);

            dialog.findViewById(R.id.close_warning).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                        }
                    });

            // Only this button deletes and saves. The close icon leaves the data unchanged.
            btnDo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    realm.beginTransaction();
                    // realm.delete on a class removes every stored RealmTicketModel. It commits in
                    // its own transaction before saveTicket opens a second one.
                    realm.delete(RealmTicketModel.class);
                    realm.commitTransaction();

                    // The new ticket always gets id 1, whatever tid the edited ticket had.
                    saveTicket(head, tail, month, year, 1);

                    dialog.dismiss();
                }
            });
        }

        /**
         * Overwrites the ticket with this tid in place and resets its checked flag, so bind shows
         * it green again and it can be checked once more.
         */
        private void updateTicket(String head, String tail, int month, int year, long tid) {
            realm.beginTransaction();
            RealmQuery<RealmTicketModel> query = realm.where(RealmTicketModel.class);
            query.equalTo("tid", tid);
            // findFirst must return the ticket, because the setters below are called on its result
            // directly.
            RealmTicketModel realmTicketModel = query.findFirst();
            realmTicketModel.setHead(head);
            realmTicketModel.setTail(tail);
            realmTicketModel.setMonth(month);
            realmTicketModel.setYear(year);
            realmTicketModel.setCheck(false);
            realm.commitTransaction();

            // Updates this holder's views at once, so the edited row shows the new head and tail
            // right away.
            headView.setText(head);
            tailView.setText(tail);

            // The field is re-queried so that getItemCount and later binds read the current table.
            tickets = realm.where(RealmTicketModel.class).findAll();

            if (tickets.isEmpty()) {
                SaveTicketActivity.noDataView.setVisibility(View.VISIBLE);
            } else {
                SaveTicketActivity.noDataView.setVisibility(View.INVISIBLE);
            }

            Toast.makeText(context, useMyanmar ? "\u101e\u102d\u1019\u103a\u1038\u1015\u103c\u102e\u1038\u1015\u102b\u1015\u103c\u102e" : "\u101e\u102d\u1019\u1039\u1038\u107f\u1015\u102e\u1038\u1015\u102b\u107f\u1015\u102e", Toast.LENGTH_SHORT).show();
        }

        /**
         * Turns a prize key into display text built from string resources and a number in
         * brackets. The key is lower-cased first, so "300K" matches "300k", and any unknown key
         * gives an empty string.
         */
        protected String prizeDescription(String prizeDesc) {
            String prize = "";
            switch (prizeDesc.toLowerCase()) {
                case "1500millions":
                    prize = context.getResources().getString(R.string.kyat_thein) + " (15000) " + context.getResources().getString(R.string.su);
                    break;
                case "1000millions":
                    prize = context.getResources().getString(R.string.kyat_thein) + " (10000) " + context.getResources().getString(R.string.su);
                    break;
                case "500millions":
                    prize = context.getResources().getString(R.string.kyat_thein) + " (5000) " + context.getResources().getString(R.string.su);
                    break;
                case "300millions":
                    prize = context.getResources().getString(R.string.kyat_thein) + " (3000) " + context.getResources().getString(R.string.su);
                    break;
                case "200millions":
                    prize = context.getResources().getString(R.string.kyat_thein) + " (2000) " + context.getResources().getString(R.string.su);
                    break;
                case "100millions":
                    prize = context.getResources().getString(R.string.kyat_thein) + " (1000) " + context.getResources().getString(R.string.su);
                    break;
                case "50millions":
                    prize = context.getResources().getString(R.string.kyat_thein) + " (500) " + context.getResources().getString(R.string.su);
                    break;
                case "30millions":
                    prize = context.getResources().getString(R.string.kyat_thein) + " (300) " + context.getResources().getString(R.string.su);
                    break;
                case "20millions":
                    prize = context.getResources().getString(R.string.kyat_thein) + " (200) " + context.getResources().getString(R.string.su);
                    break;
                case "10millions":
                    prize = context.getResources().getString(R.string.kyat_thein) + " (100) " + context.getResources().getString(R.string.su);
                    break;
                case "5millions":
                    prize = context.getResources().getString(R.string.kyat_thein) + " (50) " + context.getResources().getString(R.string.su);
                    break;
                case "3millions":
                    prize = context.getResources().getString(R.string.kyat_thein) + " (30) " + context.getResources().getString(R.string.su);
                    break;
                case "2millions":
                    prize = context.getResources().getString(R.string.kyat_thein) + " (20) " + context.getResources().getString(R.string.su);
                    break;
                // From here down the text is built from kyat, the number, thein and su, instead of
                // kyat_thein. For example, "100k" gives kyat + " (1) " + thein + su.
                case "1millions":
                    prize = context.getResources().getString(R.string.kyat) + " (10) " + context.getResources().getString(R.string.thein) + context.getResources().getString(R.string.su);
                    break;
                case "500k":
                    prize = context.getResources().getString(R.string.kyat) + " (5) " + context.getResources().getString(R.string.thein) + context.getResources().getString(R.string.su);
                    break;
                case "300k":
                    prize = context.getResources().getString(R.string.kyat) + " (3) " + context.getResources().getString(R.string.thein) + context.getResources().getString(R.string.su);
                    break;
                case "200k":
                    prize = context.getResources().getString(R.string.kyat) + " (2) " + context.getResources().getString(R.string.thein) + context.getResources().getString(R.string.su);
                    break;
                case "100k":
                    prize = context.getResources().getString(R.string.kyat) + " (1) " + context.getResources().getString(R.string.thein) + context.getResources().getString(R.string.su);
                    break;
                // "50k" also shows "(5)", like "500k", but uses the thaung resource where "500k"
                // uses thein.
                case "50k":
                    prize = context.getResources().getString(R.string.kyat) + " (5) " + context.getResources().getString(R.string.thaung) + context.getResources().getString(R.string.su);
                    break;
            }
            // The built text is passed through b_2.c only when the flag is set, the same check the
            // layout texts go through.
            return useMyanmar ? b_2.c(prize) : prize;
        }

        /**
         * Sets head and tail, and colours the check label green for unchecked tickets and grey for
         * checked ones, so recycled rows always reflect the stored flag.
         */
        public void bind(RealmTicketModel ticket) {
            headView.setText(ticket.getHead());
            tailView.setText(ticket.getTail());

            if (!ticket.isCheck()) {
                checkView.setBackground(context.getResources().getDrawable(R.drawable.check_ticket_background_green));
            } else {
                checkView.setBackground(context.getResources().getDrawable(R.drawable.check_ticket_background_grey));
            }
        }


        /**
         * Builds a new fail dialog each time it is called and stores it in failDialog, so the
         * close icon acts on the dialog it belongs to.
         */
        protected void showFailDialog() {
            failDialog = new AlertDialog.Builder(context).create();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View swatDialog = inflater.inflate(R.layout.dialog_result_fail, null);
            swatDialog.findViewById(R.id.ivClose_fail).setOnClickListener(view -> {
                if (failDialog.isShowing()) {
                    failDialog.dismiss();
                }
            });
            TextView title = (TextView) swatDialog.findViewById(R.id.tvFail);
            TextView message = (TextView) swatDialog.findViewById(R.id.tvUFail);
            // Converts the layout texts only when the flag is set, as the success dialog does.
            if (useMyanmar) {
                title.setText(b_2.c(title.getText().toString()));
                message.setText(b_2.c(message.getText().toString()));
            }

            fontHelper.applyTypeface(title, typeface);
            fontHelper.applyTypeface(message, typeface);

            failDialog.setView(swatDialog);
            failDialog.setCancelable(false);

            failDialog.getWindow().setWindowAnimations(
                    R.style.sweet_dialog_animation);
            failDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            if (!failDialog.isShowing()) {
                failDialog.show();
            }
        }

        /**
         * Creates the non-cancellable dialog that checkTicket's callbacks dismiss. Only those
         * callbacks close it, because it has no close control of its own.
         */
        protected void showLoadingDialog() {
            loadingDialog = new AlertDialog.Builder(context).create();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View swatDialog = inflater.inflate(R.layout.dialog_loading, null);
            TextView loadingText = (TextView) swatDialog.findViewById(R.id.loadingtext);
            // Unlike the other dialogs, this text is passed through b_2.c whether or not the flag
            // is set.
            loadingText.setText(b_2.c(loadingText.getText().toString()));

            fontHelper.applyTypeface(loadingText, typeface);

            loadingDialog.setView(swatDialog);
            loadingDialog.setCancelable(false);

            loadingDialog.getWindow().setWindowAnimations(
                    R.style.sweet_dialog_animation);
            loadingDialog.show();
        }

        /**
         * Builds the success dialog around the result line from checkTicket and shows it in an
         * EditText, so the text can be selected.
         */
        protected void showSuccessDialog(String result) {
            successDialog = new AlertDialog.Builder(context).create();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View swatDialog = inflater.inflate(R.layout.dialog_result_success, null);
            swatDialog.findViewById(R.id.ivClose_success).setOnClickListener(view -> {
                if (successDialog.isShowing()) {
                    successDialog.dismiss();
                }
            });
            fontHelper.applyTypeface((TextView) swatDialog.findViewById(R.id.tvSuccess), typeface);
            fontHelper.applyTypeface((TextView) swatDialog.findViewById(R.id.tvUgot), typeface);
            final EditText message = (EditText) swatDialog.findViewById(R.id.tvSuccessRes);
            TextView title = (TextView) swatDialog.findViewById(R.id.tvSuccess);
            TextView headUgot = (TextView) swatDialog.findViewById(R.id.tvUgot);
            // Title and header texts from the layout are converted only when the flag is set. The
            // result text is set as built, because prizeDescription has already converted its
            // part.
            if (useMyanmar) {
                title.setText(b_2.c(title.getText().toString()));
                headUgot.setText(b_2.c(headUgot.getText().toString()));
            }
            fontHelper.applyTypeface(message, typeface);
            fontHelper.applyTypeface(title, typeface);
            fontHelper.applyTypeface(title, typeface);
            // result holds the single line appended in onDataChange: head, tail, two tabs and the
            // prize text.
            message.setText(result);
            successDialog.setView(swatDialog);
            successDialog.setCancelable(false);

            successDialog.getWindow().setWindowAnimations(
                    R.style.sweet_dialog_animation);
            successDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            if (!successDialog.isShowing()) {
                successDialog.show();
            }
        }

    }

}
