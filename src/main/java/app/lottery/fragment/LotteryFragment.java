/*
 * Shows the current month's draw time and lottery results, reads ticket-check input, and routes
 * the user to other screens behind interstitial ads. onViewCreated builds the helpers, opens the
 * Realm instance and sets up the ads, views, fonts and click handlers, then calls loadTimes and
 * loadLotteryResults. Each of those attaches single-value Firebase Realtime Database listeners
 * that rewrite Realm rows and then read them back into the text views, directly or through
 * showResult. The Realm instance is shared by every callback, closed in onDestroy, and each data
 * callback returns early once it is closed. The check dialog builds a database path from the
 * entered month, year and tier, shows a loading dialog and hands the snapshot to
 * TicketCheckListener together with the entered fields.
 */
package app.lottery.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dortazo.mmluck.R;
import com.dortazo.mmluck.activities.PoutSinActivity;
import com.dortazo.mmluck.activities.SaveTicketActivity;
import com.dortazo.mmluck.model.ModelLottery;
import com.dortazo.mmluck.model.TimeLottery;
import com.dortazo.mmluck.realm.RealmLotteryModel;
import com.dortazo.mmluck.realm.RealmTimeLottery;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import common.text.font.util.FontApplier;
import lib.common.app.prefs.AppInitializer;
import app.lottery.core.util.DateHelper;
import common.app.main.util.NetworkChecker;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import me.myatminsoe.mdetect.MMEditText;

public class LotteryFragment extends Fragment {
    /**
     * Result text views: one for the 1500 tier, one for the 1000 tier, and two for the 500 tier,
     * which carries two separate results.
     */
    private TextView lotteryTitle,monthYearText,title1500,result1500Text,billionTitle,result1000Text,title500,result500FirstText,result500SecondText;
    private Button checkButton1000,checkButton500,pouksinButton;
    private FontApplier fontHelper;
    private Typeface typeface;
    private NetworkChecker networkChecker;
    private DateHelper dates;
    /**
     * Opened in onViewCreated and closed in onDestroy; the Firebase callbacks use it after the
     * network returns, so each of them first checks isClosed().
     */
    private Realm realm;
    private AdView bannerAd;
    /**
     * Set to true in onViewCreated only when the me.myatminsoe.mdetect.a.e.c() check passes;
     * otherwise it stays false. Later dialogs and the draw-time title read it to decide whether
     * text goes through me.myatminsoe.mdetect.b_2.c.
     */
    private boolean myanmarMode;
    /**
     * resultAd is shown when a result dialog is closed; pouksinAd gates the opening of
     * PoutSinActivity.
     */
    private InterstitialAd resultAd,pouksinAd;
    private FirebaseDatabase database;
    /**
     * Package-visible and reset to an empty string at the start of every ticket check in
     * showCheckDialog.
     */
    String resultText;

    /**
     * Package-visible, unlike the success and fail dialogs; showCheckDialog and showLoadingDialog
     * each replace these with a new dialog on every call.
     */
    androidx.appcompat.app.AlertDialog dialogCheck,dialogLoading;
    private androidx.appcompat.app.AlertDialog dialogSuccess,dialogFail;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_lottery, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // realm is assigned only in onViewCreated; the isClosed check keeps a second close from
        // running on an instance that is already closed.
        if (!realm.isClosed())
            realm.close();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dates = new DateHelper();
        networkChecker = new NetworkChecker(getContext());
        // Must be opened before loadTimes and loadLotteryResults run at the end of this method,
        // because their callbacks and showResult query it.
        realm = Realm.getDefaultInstance();
        database = FirebaseDatabase.getInstance();
        new AppInitializer(getContext());
        fontHelper = new FontApplier();
        // The same check that later sets myanmarMode selects which of the two asset fonts becomes
        // the shared typeface applied to every view and dialog.
        if (me.myatminsoe.mdetect.a.e.c()) {
            typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/unifont.ttf");

        } else {
            typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font.ttf");
        }
        //admob
        resultAd = new InterstitialAd(getContext());
        resultAd.setAdUnitId("YOUR_AD_UNIT_ID");

        pouksinAd = new InterstitialAd(getContext());
        pouksinAd.setAdUnitId("YOUR_AD_UNIT_ID");

        // The banner request is sent without a connectivity check; the listener below hides the
        // view on a failed load and shows it again on a successful one.
        bannerAd = view.findViewById(R.id.bannerlottery);
        AdRequest.Builder builer = new AdRequest.Builder();
        builer = builer.addTestDevice("YOUR_TEST_DEVICE_ID");
        bannerAd.loadAd(builer.build());

        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                if (bannerAd.getVisibility() == View.VISIBLE) {
                    bannerAd.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (bannerAd.getVisibility() == View.GONE) {
                    bannerAd.setVisibility(View.VISIBLE);

                }

            }
        });


        // The interstitials are requested only when a connection exists at view creation;
        // isLoaded() then stays false, and the click handlers take their no-ad paths.
        if (networkChecker.isConnected()) {
            resultAd.loadAd(new AdRequest.Builder()
                    .addTestDevice("YOUR_TEST_DEVICE_ID")
                    .build());

            pouksinAd.loadAd(new AdRequest.Builder()
                    .addTestDevice("YOUR_TEST_DEVICE_ID")
                    .build());

        }
        resultAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Requests a fresh ad after each close so that the next result dialog has one to
                // show; an interstitial instance is shown once per load.
                resultAd.loadAd(new AdRequest.Builder()
                        .addTestDevice("YOUR_TEST_DEVICE_ID")
                        .build());
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.e("ad","click");
            }
        });


        pouksinAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Closing the ad is the route into PoutSinActivity when the ad was shown, so both
                // branches of the pouksin button end on the same screen.
                startActivity(new Intent(getActivity().getApplicationContext(), PoutSinActivity.class));
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.e("ad","click");
            }
        });

        //binding
        lotteryTitle = view.findViewById(R.id.tvLotteryTitle);
        monthYearText = view.findViewById(R.id.tvMonthAndYear);
        title1500 = view.findViewById(R.id.tvMil1500title);
        result1500Text = view.findViewById(R.id.tvPoukMal1);
        billionTitle = view.findViewById(R.id.tvBilliontitle);
        result1000Text = view.findViewById(R.id.tvBillionPoukMal1);
        title500 = view.findViewById(R.id.tvMi500title1);
        result500FirstText = view.findViewById(R.id.tvPoukMal2);
        result500SecondText = view.findViewById(R.id.tvPoukMal3);
        checkButton1000 = view.findViewById(R.id.btnToCheck1000);
        checkButton500 = view.findViewById(R.id.btnToCheck500);
        pouksinButton = view.findViewById(R.id.btnPoukSin);

        //typeface
        fontHelper.applyTypeface(lotteryTitle, typeface);
        fontHelper.applyTypeface(title1500, typeface);
        fontHelper.applyTypeface(result1500Text, typeface);
        fontHelper.applyTypeface(billionTitle, typeface);
        fontHelper.applyTypeface(result1000Text, typeface);
        fontHelper.applyTypeface(title500, typeface);
        fontHelper.applyTypeface(result500FirstText, typeface);
        fontHelper.applyTypeface(result500SecondText, typeface);
        fontHelper.applyTypeface(checkButton1000, typeface);
        fontHelper.applyTypeface(checkButton500, typeface);
        fontHelper.applyTypeface(pouksinButton, typeface);

        // ui settings
        if (me.myatminsoe.mdetect.a.e.c()) {
            // Converts each label's layout text in place through me.myatminsoe.mdetect.b_2.c, once
            // per view creation.
            myanmarMode = true;
            lotteryTitle.setText(me.myatminsoe.mdetect.b_2.c(lotteryTitle.getText().toString()));
            title1500.setText(me.myatminsoe.mdetect.b_2.c(title1500.getText().toString()));
            billionTitle.setText(me.myatminsoe.mdetect.b_2.c(billionTitle.getText().toString()));
            title500.setText(me.myatminsoe.mdetect.b_2.c(title500.getText().toString()));
            checkButton1000.setText(me.myatminsoe.mdetect.b_2.c(checkButton1000.getText().toString()));
            checkButton500.setText(me.myatminsoe.mdetect.b_2.c(checkButton500.getText().toString()));
            pouksinButton.setText(me.myatminsoe.mdetect.b_2.c(pouksinButton.getText().toString()));
        }

        // Checking a ticket needs the network because the dialog queries the database; without one
        // the user gets a toast instead.
        checkButton1000.setOnClickListener(v->{
            if (networkChecker.isConnected()){
                openCheck1000();
            }else {
                Toast.makeText(getContext(), me.myatminsoe.mdetect.a.e.a(me.myatminsoe.mdetect.b_2.c(getResources().getString(R.string.needinternet))),Toast.LENGTH_SHORT).show();
            }

        });

        // Opens SaveTicketActivity directly, with no connectivity check and no ad.
        checkButton500.setOnClickListener(v->{
            getContext().startActivity(new Intent(getContext(),SaveTicketActivity.class));
        });

        pouksinButton.setOnClickListener(v->{
            if (networkChecker.isConnected()) {
                // When no ad is ready, the activity starts at once. Otherwise the ad is shown and
                // its onAdClosed callback starts the same activity.
                if (!pouksinAd.isLoaded()) {
                    startActivity(new Intent(getActivity().getApplicationContext(), PoutSinActivity.class));
                } else {
                    pouksinAd.show();
                }
            }else {
                Toast.makeText(getContext(), me.myatminsoe.mdetect.a.e.a(me.myatminsoe.mdetect.b_2.c(getResources().getString(R.string.needinternet))),Toast.LENGTH_SHORT).show();
            }
        });

        // Both calls only attach asynchronous listeners and return at once, so the order of their
        // callbacks is not fixed by the order of these calls.
        loadTimes();
        loadLotteryResults();
    }

    protected void openCheck1000() {
        // Only the 1000 tier opens the dialog from this fragment; showCheckDialog still handles
        // any other value by showing the 500 prompt.
        showCheckDialog("1000");
    }


    protected void loadTimes(){
       // The month-and-year label is filled locally right away. The draw time in the title waits
       // for the database reply.
       monthYearText.setText(dates.getMonthAndYear());

       // Reads once from <month-year key>/Times. The same key from DateHelper also prefixes the
       // result paths in loadLotteryResults.
       database.getReference().child(dates.getMonthYearKey()).child("Times")
               .addListenerForSingleValueEvent(new ValueEventListener() {
                   @Override
                   public void onCancelled(com.google.firebase.database.DatabaseError error) {

                   }

                   @Override
                   public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                       // The reply can arrive after onDestroy has closed Realm; touching a closed
                       // instance would throw, so the callback returns.
                       if (realm.isClosed())
                           return;
                       if (snapshot.exists()){
                           Log.e("Times data",snapshot.getKey());
                           TimeLottery time = snapshot.getValue(TimeLottery.class);
                           // Every stored RealmTimeLottery row is deleted before the new ones are
                           // written, so the table holds only the two rows written below.
                           RealmResults times = realm.where(RealmTimeLottery.class).findAll();
                           if (!times.isEmpty()){
                               realm.beginTransaction();
                               times.deleteAllFromRealm();
                               realm.commitTransaction();
                           }

                           // Writes one row per tier, "1000" and "500", each in its own
                           // transaction, using the T1000 and T500 values of the snapshot
                           // converted to strings by concatenation with "".
                           realm.beginTransaction();
                           RealmTimeLottery realmTime = realm.createObject(RealmTimeLottery.class);
                           realmTime.setValue("1000");
                           realmTime.setTime(""+time.getT1000());
                           realm.commitTransaction();

                           realm.beginTransaction();
                           RealmTimeLottery realmTime2 = realm.createObject(RealmTimeLottery.class);
                           realmTime2.setValue("500");
                           realmTime2.setTime(""+time.getT500());
                           realm.commitTransaction();

                           // Reads the "1000" row back from Realm rather than using the snapshot
                           // value directly; it is the row just written, so first() has a row to
                           // return.
                           RealmQuery query = realm.where(RealmTimeLottery.class);
                           query.equalTo("value","1000");
                           RealmResults realmTimes = query.findAll();
                           // getResources() needs an attached fragment, so the title is left
                           // untouched when the fragment has been detached. The text is "(time) "
                           // plus the time label, passed through b_2.c when myanmarMode is set.
                           if (getActivity()!=null)
                           lotteryTitle.setText(myanmarMode?me.myatminsoe.mdetect.b_2.c("("+((RealmTimeLottery) realmTimes.first()).getTime()+") "+getResources().getString(R.string.time)):"("+((RealmTimeLottery) realmTimes.first()).getTime()+") "+getResources().getString(R.string.time));
                       }
                   }
               });


    }

    /**
     * Maps a tier key, matched without regard to case, to a label made from string resources with
     * a number in brackets. For example, "1000Millions" is lowercased to "1000millions" and gives
     * kyat_thein + " (10000) " + su.
     */
    protected String amountLabel(String value){
        String label = "";
        // There is no default branch, so any key not listed here returns the empty string.
        switch (value.toLowerCase()){
            case "1500millions":
                label =getResources().getString(R.string.kyat_thein)+" (15000) "+getResources().getString(R.string.su);
                break;
            case "1000millions":
                label =getResources().getString(R.string.kyat_thein)+" (10000) "+getResources().getString(R.string.su);
                break;
            case "500millions":
                label =getResources().getString(R.string.kyat_thein)+" (5000) "+getResources().getString(R.string.su);
                break;
            case "300millions":
                label =getResources().getString(R.string.kyat_thein)+" (3000) "+getResources().getString(R.string.su);
                break;
            case "200millions":
                label =getResources().getString(R.string.kyat_thein)+" (2000) "+getResources().getString(R.string.su);
                break;
            case "100millions":
                label =getResources().getString(R.string.kyat_thein)+" (1000) "+getResources().getString(R.string.su);
                break;
            case "50millions":
                label =getResources().getString(R.string.kyat_thein)+" (500) "+getResources().getString(R.string.su);
                break;
            case "30millions":
                label =getResources().getString(R.string.kyat_thein)+" (300) "+getResources().getString(R.string.su);
                break;
            case "20millions":
                label =getResources().getString(R.string.kyat_thein)+" (200) "+getResources().getString(R.string.su);
                break;
            case "10millions":
                label =getResources().getString(R.string.kyat_thein)+" (100) "+getResources().getString(R.string.su);
                break;
            case "5millions":
                label =getResources().getString(R.string.kyat_thein)+" (50) "+getResources().getString(R.string.su);
                break;
            case "3millions":
                label =getResources().getString(R.string.kyat_thein)+" (30) "+getResources().getString(R.string.su);
                break;
            case "2millions":
                label =getResources().getString(R.string.kyat_thein)+" (20) "+getResources().getString(R.string.su);
                break;
            case "1millions":
                label =getResources().getString(R.string.kyat_thein)+" (10) "+getResources().getString(R.string.su);
                break;
            case "500k":
                label =getResources().getString(R.string.kyat_thein)+" (5) "+getResources().getString(R.string.su);
                break;
            case "300k":
                label =getResources().getString(R.string.kyat_thein)+" (3) "+getResources().getString(R.string.su);
                break;
            case "200k":
                label =getResources().getString(R.string.kyat_thein)+" (2) "+getResources().getString(R.string.su);
                break;
            case "100k":
                label =getResources().getString(R.string.kyat_thein)+" (1) "+getResources().getString(R.string.su);
                break;
            case "50k":
                // Only the 50k case uses the kyat and thaung resources instead of kyat_thein,
                // giving kyat + " (5) " + thaung + su.
                label =getResources().getString(R.string.kyat)+" (5) "+getResources().getString(R.string.thaung)+getResources().getString(R.string.su);
                break;
        }
        return label;
    }

    /**
     * Attaches three independent single-value listeners under <month-year key>/1000ks, one for
     * each of 1500Millions, 1000Millions and 500Millions. Each one stores its rows in the shared
     * RealmLotteryModel table and calls showResult.
     */
    protected void loadLotteryResults(){

        com.google.firebase.database.DatabaseReference rootReference = database.getReference();

        rootReference.child(dates.getMonthYearKey())
                .child("1000ks")
                .child("1500Millions")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onCancelled(com.google.firebase.database.DatabaseError error) {
                        Log.e("error",error.getMessage());
                    }

                    @Override
                    public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                        if (realm.isClosed())
                            return;
                        if (snapshot.exists()){

                            boolean notFoundData = true;

                            //delete current data
                            RealmResults lotteryModels = realm.where(RealmLotteryModel.class).findAll();
                            // Clears all RealmLotteryModel rows, including any rows the other two
                            // listeners have written so far. showResult runs inside this same
                            // callback right after the writes, so the 1500 display reads the rows
                            // stored here.
                            if (!lotteryModels.isEmpty()){
                                realm.beginTransaction();
                                lotteryModels.deleteAllFromRealm();
                                realm.commitTransaction();
                            }

                            // A child whose head equals "A", ignoring case, stops the loop and
                            // switches the display to "def". Rows written for earlier children
                            // stay stored.
                            for (com.google.firebase.database.DataSnapshot result:snapshot.getChildren()){
                                ModelLottery model = result.getValue(ModelLottery.class);
                                if (model.getHead().equalsIgnoreCase("A")){
                                    notFoundData = false;
                                    break;
                                }
                                realm.beginTransaction();
                                RealmLotteryModel realmLotteryModel = realm.createObject(RealmLotteryModel.class);
                                realmLotteryModel.setAmount("1500");
                                realmLotteryModel.setHead(model.getHead());
                                realmLotteryModel.setTail(model.getTail());
                                realm.commitTransaction();

                                Log.e("datashanp",result.getKey());
                            }

                            // "def" resets all four result views to "-", not only the 1500 one.
                            if (notFoundData)
                                showResult("1500");
                            else
                                showResult("def");

                        }
                    }
                });

        rootReference.child(dates.getMonthYearKey())
                .child("1000ks")
                .child("1000Millions")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onCancelled(com.google.firebase.database.DatabaseError error) {
                        Log.e("error",error.getMessage());
                        // Unlike the other two listeners, this one also shows the error message as
                        // a toast.
                        Toast.makeText(getContext(),error.getMessage(),Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                        if (realm.isClosed())
                            return;
                        // There is no snapshot.exists() check here. A missing node still clears
                        // the stored rows, then the loop runs zero times, and showResult("1000")
                        // returns on the empty query, leaving the text as it was.
                        boolean notFoundData = true;

                        //delete current data
                        RealmResults lotteryModels = realm.where(RealmLotteryModel.class).findAll();
                        if (!lotteryModels.isEmpty()){
                            realm.beginTransaction();
                            lotteryModels.deleteAllFromRealm();
                            realm.commitTransaction();
                        }

                        for (com.google.firebase.database.DataSnapshot result:snapshot.getChildren()){
                            ModelLottery model = result.getValue(ModelLottery.class);
                            if (model.getHead().equalsIgnoreCase("A")){
                                notFoundData = false;
                                break;
                            }

                            realm.beginTransaction();
                            RealmLotteryModel realmLotteryModel = realm.createObject(RealmLotteryModel.class);
                            realmLotteryModel.setAmount("1000");
                            realmLotteryModel.setHead(model.getHead());
                            realmLotteryModel.setTail(model.getTail());
                            realm.commitTransaction();
                        }

                        if (notFoundData)
                            showResult("1000");
                        else
                            showResult("def");


                    }
                });


        rootReference.child(dates.getMonthYearKey())
                .child("1000ks")
                .child("500Millions")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onCancelled(com.google.firebase.database.DatabaseError error) {
                        Log.e("error",error.getMessage());
                    }

                    @Override
                    public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                        if (realm.isClosed())
                            return;
                        if (snapshot.exists()){

                            boolean notFoundData = true;
                            // The index starts at 1 and rises per stored child, giving amounts
                            // "500_1", "500_2" and so on. showResult reads only "500_1" and
                            // "500_2". This listener does not clear the table before writing.
                            int index =1;
                            for (com.google.firebase.database.DataSnapshot result:snapshot.getChildren()){
                                ModelLottery model = result.getValue(ModelLottery.class);
                                if (model.getHead().equalsIgnoreCase("A")){
                                    notFoundData = false;
                                    break;
                                }
                                realm.beginTransaction();
                                RealmLotteryModel realmLotteryModel = realm.createObject(RealmLotteryModel.class);
                                realmLotteryModel.setAmount("500_"+index);
                                realmLotteryModel.setHead(model.getHead());
                                realmLotteryModel.setTail(model.getTail());
                                realm.commitTransaction();
                                index++;
                                Log.e("datashanp",result.getKey());
                            }

                            // Runs only when the node exists. An "A" head on any child, even the
                            // second, turns the whole display to "-".
                            if (notFoundData)
                                showResult("500");
                            else
                                showResult("def");


                        }
                    }
                });
    }

    /**
     * Looks up stored rows by amount and writes "head" + two spaces + "tail" of the first match.
     * For example, a "1000" row with head X and tail 123456 shows "X  123456". Values other than
     * "1500", "1000" and "500" fall through to the reset branch.
     */
    protected void showResult(String value){
        if (value.equalsIgnoreCase("1500")){
            RealmQuery<RealmLotteryModel> query = realm.where(RealmLotteryModel.class);
            query.equalTo("amount",value);
            RealmResults realmLotteryModels = query.findAll();
            // An empty query, for example after another listener's clear, returns without touching
            // the view, so it keeps its previous text.
            if (realmLotteryModels.isEmpty())
                return;
            result1500Text.setText(((RealmLotteryModel) realmLotteryModels.first()).getHead()+"  "+((RealmLotteryModel) realmLotteryModels.first()).getTail());

        }else if (value.equalsIgnoreCase("1000")){
            RealmQuery<RealmLotteryModel> query = realm.where(RealmLotteryModel.class);
            query.equalTo("amount",value);
            RealmResults realmLotteryModels = query.findAll();
            if (realmLotteryModels.isEmpty())
                return;
            result1000Text.setText(((RealmLotteryModel) realmLotteryModels.first()).getHead()+"  "+((RealmLotteryModel) realmLotteryModels.first()).getTail());

        }else if (value.equalsIgnoreCase("500")){

            // The 500 tier fills its two views independently. A missing "500_1" row still lets
            // "500_2" be shown, while a missing "500_2" row returns after the first view.
            RealmQuery<RealmLotteryModel> query1 = realm.where(RealmLotteryModel.class);
            query1.equalTo("amount",value+"_1");
            RealmResults realmLotteryModels1 = query1.findAll();
            if (!realmLotteryModels1.isEmpty())
                result500FirstText.setText(((RealmLotteryModel) realmLotteryModels1.first()).getHead()+"  "+((RealmLotteryModel) realmLotteryModels1.first()).getTail());

            RealmQuery<RealmLotteryModel> query2 = realm.where(RealmLotteryModel.class);
            query2.equalTo("amount",value+"_2");
            RealmResults realmLotteryModels2 = query2.findAll();
            if (realmLotteryModels2.isEmpty())
                return;
            result500SecondText.setText(((RealmLotteryModel) realmLotteryModels2.first()).getHead()+"  "+((RealmLotteryModel) realmLotteryModels2.first()).getTail());

        }else {
            // This branch is reached with "def", and with any unrecognised value as well.
            result1500Text.setText("-");
            result1000Text.setText("-");
            result500FirstText.setText("-");
            result500SecondText.setText("-");

        }
    }

    /**
     * Builds a new non-cancelable dialog for each call. tocheck selects the prompt text ("1000"
     * picks tocheck1000, anything else tocheck500) and forms the tier node name tocheck + "ks" in
     * the query path.
     */
    protected void showCheckDialog(final String tocheck){
        dialogCheck = new androidx.appcompat.app.AlertDialog.Builder(getContext()).create();
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_single,null);

        //exit btn
        view.findViewById(R.id.ivClose_Single).setOnClickListener(v->{
            dialogCheck.dismiss();
        });

        //check kya
        TextView check = view.findViewById(R.id.tvToCheckLottery_single);
        fontHelper.applyTypeface(check,typeface);
        check.setText(tocheck.equalsIgnoreCase("1000")?myanmarMode?me.myatminsoe.mdetect.b_2.c(getResources().getString(R.string.tocheck1000)):getResources().getString(R.string.tocheck1000):myanmarMode?me.myatminsoe.mdetect.b_2.c(getResources().getString(R.string.tocheck500)):getResources().getString(R.string.tocheck500));

        //month year
        MMEditText month = view.findViewById(R.id.tvMonth);
        MMEditText year = view.findViewById(R.id.tvYear);
        //fill currnt date
        String currentMonth = String.valueOf(Integer.parseInt(dates.getMonthYearKey().split("-")[0]));
        String currentyear = dates.getMonthYearKey().split("-")[1];
        month.setText(currentMonth);
        year.setText(currentyear);

        //char digit
        MMEditText cahr = view.findViewById(R.id.tvSingleTicketChar);
        MMEditText digit = view.findViewById(R.id.tvSingleTicketDigit);


        //check
        Button btnCheck = view.findViewById(R.id.btntochecksingle);
        fontHelper.applyTypeface(btnCheck,typeface);
        btnCheck.setText(myanmarMode?me.myatminsoe.mdetect.b_2.c(btnCheck.getText().toString()):btnCheck.getText().toString());
        btnCheck.setOnClickListener(v->{

            boolean isValid = true;

            // Every field is checked before returning, so all invalid fields get an error at once.
            // The month must be one or two characters, the year exactly four, the letter field one
            // or two, and the number exactly six.
            if (TextUtils.isEmpty(month.getMmText())||month.getMmText().length()>2 ){
                isValid=false;
                month.setError(me.myatminsoe.mdetect.a.e.a(getResources().getString(R.string.fillcorrectly)));
            }

            if (TextUtils.isEmpty(year.getMmText())||year.getMmText().length()!=4 ) {
                isValid = false;
                year.setError(me.myatminsoe.mdetect.a.e.a(getResources().getString(R.string.fillcorrectly)));
            }


            if (TextUtils.isEmpty(cahr.getMmText())||cahr.getMmText().length()>2){
                isValid = false;
                cahr.setError(me.myatminsoe.mdetect.a.e.a(getResources().getString(R.string.fillcorrectly)));
            }

            if (TextUtils.isEmpty(digit.getMmText())||digit.getMmText().length()!=6){
                isValid = false;
                digit.setError(me.myatminsoe.mdetect.a.e.a(getResources().getString(R.string.fillcorrectly)));
            }

            if (isValid) {
                // Cleared before each new query so that text from an earlier check does not carry
                // into this one.
                resultText="";

                String currentMonthFill;
                // A one-character month is padded back to two, so "7" becomes "07". This rebuilds
                // the two-digit month-dash-year layout that the prefilled values came from.
                if (month.getMmText().length()==1)
                    currentMonthFill = "0"+month.getMmText().toString();
                  else
                    currentMonthFill = month.getMmText().toString();

                // The loading dialog is shown before the asynchronous query starts. Nothing in
                // this method dismisses it.
                showLoadingDialog();
                // For the 1000 tier this queries <MM>-<year>/1000ks, the same node under which
                // loadLotteryResults reads the current month. The listener receives the fragment
                // and the number and letter fields.
                database.getReference().child(currentMonthFill+"-"+year.getText().toString())
                        .child(tocheck+"ks")
                        .addListenerForSingleValueEvent(new TicketCheckListener(this, digit, cahr));
            }

        });

        dialogCheck.setView(view);
        // With cancel disabled, back presses and outside taps do nothing, so the close icon is the
        // only way out.
        dialogCheck.setCancelable(false);
        dialogCheck.getWindow().setWindowAnimations(R.style.sweet_dialog_animation);
        // A transparent window background leaves only the inflated layout visible. The loading
        // dialog does not get this background.
        dialogCheck.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogCheck.show();
    }

    /**
     * Builds a new dialog on each call and stores it in dialogFail, replacing any earlier
     * reference.
     */
    protected void showFailDialog(){
        dialogFail = new androidx.appcompat.app.AlertDialog.Builder(getContext()).create();
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_result_fail,null);

        view.findViewById(R.id.ivClose_fail).setOnClickListener(v->{
            if (dialogFail.isShowing())
                dialogFail.dismiss();

            // The ad is shown only if one has finished loading. resultAd's onAdClosed then
            // requests the next one.
            if (resultAd.isLoaded())
                resultAd.show();


        });

        TextView fail = view.findViewById(R.id.tvFail);
        TextView ufail = view.findViewById(R.id.tvUFail);

        if (myanmarMode){
            fail.setText(me.myatminsoe.mdetect.b_2.c(fail.getText().toString()));
            ufail.setText(me.myatminsoe.mdetect.b_2.c(ufail.getText().toString()));
        }

        fontHelper.applyTypeface(fail,typeface);
        fontHelper.applyTypeface(ufail,typeface);


        dialogFail.setView(view);
        dialogFail.setCancelable(false);
        dialogFail.getWindow().setWindowAnimations(R.style.sweet_dialog_animation);
        dialogFail.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog was just created, so isShowing() is false here and show() runs.
        if (!dialogFail.isShowing())
        dialogFail.show();
    }


    /**
     * Non-cancelable and without a close control, so it stays up until other code dismisses
     * dialogLoading. It is not given a transparent window background.
     */
    protected void showLoadingDialog(){
        dialogLoading = new androidx.appcompat.app.AlertDialog.Builder(getContext()).create();
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_loading,null);
        TextView title = view.findViewById(R.id.loadingtext);
        // Unlike the other dialogs, this text goes through b_2.c regardless of myanmarMode.
        title.setText(me.myatminsoe.mdetect.b_2.c(title.getText().toString()));
        fontHelper.applyTypeface(title,typeface);
        dialogLoading.setView(view);
        dialogLoading.setCancelable(false);
        dialogLoading.getWindow().setWindowAnimations(R.style.sweet_dialog_animation);
        dialogLoading.show();

    }


    /**
     * Shows s in the result field of a new non-cancelable dialog. Closing it works as in the fail
     * dialog, showing resultAd when one is loaded.
     */
    protected void showSuccessDialog(String s){

        dialogSuccess = new androidx.appcompat.app.AlertDialog.Builder(getContext()).create();
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_result_success,null);

        view.findViewById(R.id.ivClose_success).setOnClickListener(v->{
            if (dialogSuccess.isShowing())
                dialogSuccess.dismiss();

            if (resultAd.isLoaded())
                resultAd.show();


        });

        // The result is placed in an EditText rather than a TextView.
        EditText value = view.findViewById(R.id.tvSuccessRes);
        TextView title = view.findViewById(R.id.tvSuccess);
        TextView utitle = view.findViewById(R.id.tvUgot);
        if (myanmarMode){
            title.setText(me.myatminsoe.mdetect.b_2.c(title.getText().toString()));
            utitle.setText(me.myatminsoe.mdetect.b_2.c(utitle.getText().toString()));
        }

        fontHelper.applyTypeface(value,typeface);
        fontHelper.applyTypeface(title,typeface);
        fontHelper.applyTypeface(utitle,typeface);
        // The text is set after the typeface and is not passed through b_2.c, even when
        // myanmarMode is set.
        value.setText(s);


        dialogSuccess.setView(view);
        dialogSuccess.setCancelable(false);
        dialogSuccess.getWindow().setWindowAnimations(R.style.sweet_dialog_animation);
        dialogSuccess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!dialogSuccess.isShowing())
        dialogSuccess.show();
    }
}
