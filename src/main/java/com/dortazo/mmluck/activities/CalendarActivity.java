/*
 * Shows a month calendar with a mark on every day that has a stored Realm2dModel record, and opens
 * a dialog with that day's four time values when a day is tapped. onCreate opens the default Realm
 * and sets up the helpers and views, then calls setupListeners and loadEvents, which both query
 * that Realm; onDestroy closes it. The day handler turns the tapped date into the same text form
 * the records use for lookup, and into a readable label for the dialog. When the device is online,
 * an interstitial ad is requested and shown as soon as it loads.
 */
package com.dortazo.mmluck.activities;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.dortazo.mmluck.R;
import com.dortazo.mmluck.realm.Realm2dModel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.lottery.core.util.DateHelper;
import common.app.main.util.NetworkChecker;
import common.text.font.util.FontApplier;
import me.myatminsoe.mdetect.a.e;

public class CalendarActivity extends AppCompatActivity {

    private NetworkChecker networkChecker;
    private InterstitialAd interstitialAd;
    private Realm realm;
    private Typeface typeface;
    private FontApplier fontApplier;
    private DateHelper dateHelper;
    private CalendarView calendarView;
    private TextView indexView, titleView;
    private ImageView backButton;
    /**
     * Holds the most recent day dialog, so its close button can dismiss it; each tap replaces it.
     */
    private AlertDialog dialog;

    protected void setupListeners() {
        calendarView.setOnDayClickListener(eventDay -> {
            Calendar clickedDate = eventDay.getCalendar();
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            String split = dateFormat.format(clickedDate.getTime());
            // parseInt drops leading zeros from day and month, so day "05" and month "03" give
            // "5-3-" plus the unchanged four-digit year; stored dates must use this unpadded form
            // or the lookup below finds nothing.
            String query_date = Integer.parseInt(split.split("-")[0]) + "-" + Integer.parseInt(split.split("-")[1]) + "-" + split.split("-")[2];
            // The month number is lowered by one before getMonthName is called, so month "03" is
            // passed as 2.
            String display_date = dateHelper.getMonthName(Integer.parseInt(split.split("-")[1]) - 1) + " " + Integer.parseInt(split.split("-")[0]) + ", " + split.split("-")[2];

            // Matches the stored date text exactly; if several records share a date, only the
            // first is shown.
            RealmResults realm_results = realm.where(Realm2dModel.class).equalTo("date", query_date).findAll();
            if (!realm_results.isEmpty()) {
                Realm2dModel _2dModel = (Realm2dModel) realm_results.first();
                showDayDialog(display_date, _2dModel.getTime_9_30(), _2dModel.getTime_12_00(), _2dModel.getTime_2_00(), _2dModel.getTime_4_30());
            } else {
                Toast.makeText(getApplicationContext(), e.a(getResources().getString(R.string.nodataforthatday)), Toast.LENGTH_SHORT).show();
            }
        });

        calendarView.setOnForwardPageChangeListener(() -> {

        });

        calendarView.setOnPreviousPageChangeListener(() -> {

        });
    }

    protected void loadEvents() {
        RealmResults results = realm.where(Realm2dModel.class).findAll();
        List<EventDay> events = new ArrayList<>();

        // Every stored record becomes one calendar mark with the ic_index icon, whatever its time
        // values hold.
        for (Realm2dModel _2dModel : (RealmResults<Realm2dModel>) results) {
            try {
                // Parsing with dd-MM-yyyy accepts both padded and unpadded day and month digits,
                // so the unpadded keys used in the day lookup parse here.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(sdf.parse(_2dModel.getDate()));
                events.add(new EventDay(calendar, R.drawable.ic_index));
            } catch (Exception exp) {
                Log.e("error", exp.getMessage());
            }
        }
        calendarView.setEvents(events);
    }

    protected void showDayDialog(String date, String _9_30, String _12_00, String _2_00, String _4_30) {
        // A new dialog is built on each call, so no earlier dialog's values carry over.
        dialog = new AlertDialog.Builder(this).create();
        View v = getLayoutInflater().inflate(R.layout.dialog_each_day_2d, null);
        ImageView close = (ImageView) v.findViewById(R.id.btnClose);
        close.setOnClickListener(view -> dialog.dismiss());

        TextView clickDate = (TextView) v.findViewById(R.id.tvClickDate);
        TextView time_9_30 = (TextView) v.findViewById(R.id.tvTime930);
        TextView time_12_00 = (TextView) v.findViewById(R.id.tvTime1200);
        TextView time_2_00 = (TextView) v.findViewById(R.id.tvTime200);
        TextView time_4_30 = (TextView) v.findViewById(R.id.tvTime430);

        clickDate.setText(date);
        time_9_30.setText(_9_30);
        time_12_00.setText(_12_00);
        time_2_00.setText(_2_00);
        time_4_30.setText(_4_30);
        dialog.getWindow().setWindowAnimations(R.style.sweet_dialog_animation);
        // A colour value of 0 is fully transparent, so only the inflated layout's own background
        // shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setView(v);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        dateHelper = new DateHelper();
        networkChecker = new NetworkChecker(this);

        interstitialAd = new InterstitialAd(this);
        // Offline, no ad unit is set and nothing is requested, so the listener below is never
        // attached.
        if (networkChecker.isConnected()) {
            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            interstitialAd.loadAd(new AdRequest.Builder().build());
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The ad is shown the moment it finishes loading, on top of the calendar.
                    interstitialAd.show();
                }
            });
        }

        // Must be opened before setupListeners and loadEvents, which both query it; it is closed
        // in onDestroy.
        realm = Realm.getDefaultInstance();

        Integer.parseInt(dateHelper.getYear());

        fontApplier = new FontApplier();
        typeface = Typeface.createFromAsset(getAssets(), "fonts/font.ttf");


        backButton = (ImageView) findViewById(R.id.ivCalendarBack);
        backButton.setOnClickListener(view -> {
            finish();
        });

        titleView = (TextView) findViewById(R.id.tvCalendarTitle);
        fontApplier.applyTypeface(titleView, typeface);

        calendarView = (CalendarView) findViewById(R.id.calendarView);

        indexView = (TextView) findViewById(R.id.tvCalendarIndex);
        fontApplier.applyTypeface(indexView, typeface);

        // Listeners are attached first, then the stored records are loaded as calendar marks.
        setupListeners();

        loadEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check skips a second close if the instance is already closed.
        if (!realm.isClosed())
            realm.close();
    }
}
