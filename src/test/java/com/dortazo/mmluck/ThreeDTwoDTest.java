/*
 * Covers the 3D and 2D tabs and the calendar opened from the 2D tab. Before each test it loads the
 * sample data and replaces the 2D node with two days of this month, keyed day-month-year. The 2D
 * tab must show the numerically latest day's four times and store both days in Realm. In the
 * calendar, a day with results carries an icon and opens a dialog with that day's values; a day
 * without results shows a toast.
 */
package com.dortazo.mmluck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.dortazo.mmluck.activities.CalendarActivity;
import com.dortazo.mmluck.activities.MainActivity;
import com.dortazo.mmluck.realm.Realm2dModel;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class ThreeDTwoDTest {
    /**
     * The month here has no leading zero ("M-yyyy"), matching the 2D day keys rather than the
     * month key used elsewhere.
     */
    private final String monthYear = new SimpleDateFormat("M-yyyy").format(new Date());

    @Before
    public void serveSampleData() throws Exception {
        Start.loadSampleData();
        // two days of this month: "2-..." sorts after "10-..." as text, but the 10th is the latest
        FirebaseDatabase.getInstance().getReference().child("2D").setValue(Map.of(
                "2-" + monthYear, Map.of("time_9_30", "11", "time_12_00", "22", "time_2_00", "33", "time_4_30", "44"),
                "10-" + monthYear, Map.of("time_9_30", "55", "time_12_00", "66", "time_2_00", "77", "time_4_30", "88")));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Starts the app, then selects the given tab and idles the looper so that its fragment is
     * attached and loaded.
     */
    private static MainActivity openTab(int tab) {
        MainActivity main = Start.startApp();
        ((AHBottomNavigation) main.findViewById(R.id.main_btm_nav)).setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void threeDTabListsEachDraw() {
        MainActivity main = openTab(1);
        assertEquals("3D", text(main.getWindow().getDecorView(), R.id.tb_title));
        RecyclerView list = main.findViewById(R.id.recycler_3d);
        // The sample data gives three 3D draws. The first row shows the number 384 and the date of
        // its draw.
        assertEquals(3, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("384", text(first, R.id.tv3dDigit));
        assertEquals("1-11-2026", text(first, R.id.tv3dDate));
    }

    @Test
    public void twoDTabShowsTheLatestDayAndKeepsEveryDay() {
        MainActivity main = openTab(2);
        // The tenth is shown even though its key sorts before "2-..." as text, so the latest day
        // must be chosen by day number.
        assertEquals("10-" + monthYear, text(main.getWindow().getDecorView(), R.id.tv2dDate));
        assertEquals("55", text(main.getWindow().getDecorView(), R.id.tv2d930));
        assertEquals("88", text(main.getWindow().getDecorView(), R.id.tv2d430));
        // Both days are kept as separate Realm2dModel rows, not just the one on display.
        assertEquals(2, Realm.getDefaultInstance().where(Realm2dModel.class).findAll().size());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_calendar).getVisibility());
    }

    // the cell of a day of this month in the calendar's page of this month (the page that holds the 15th)
    private static View day(View view, int day) {
        // A calendar page's grid also shows days of the neighbouring months. Items outside the
        // current month are skipped, and the 15th is noted alongside the wanted day. Only a page
        // that holds this month's 15th is accepted, so a neighbouring page that shows a few of
        // this month's days is rejected and the search goes on.
        if (view instanceof GridView) {
            GridView grid = (GridView) view;
            View found = null, fifteenth = null;
            for (int i = 0; i < grid.getCount(); i++) {
                Calendar date = Calendar.getInstance();
                date.setTime((Date) grid.getItemAtPosition(i));
                if (date.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) continue;
                if (date.get(Calendar.DAY_OF_MONTH) == day) found = grid.getChildAt(i);
                if (date.get(Calendar.DAY_OF_MONTH) == 15) fifteenth = grid.getChildAt(i);
            }
            return fifteenth != null ? found : null;
        }
        // Otherwise the search recurses through child views, depth first, and returns the first
        // page that matched.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = day(((ViewGroup) view).getChildAt(i), day);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void calendarMarksDaysWithResultsAndShowsThem() {
        MainActivity main = openTab(2);
        CalendarActivity calendar = Start.open(main, R.id.iv_calendar, CalendarActivity.class).get();
        View calendarView = calendar.findViewById(R.id.calendarView);

        assertNotNull(((ImageView) day(calendarView, 2).findViewById(com.applandeo.materialcalendarview.R.id.dayIcon)).getDrawable());
        View tenth = day(calendarView, 10);
        ((GridView) tenth.getParent()).performItemClick(tenth, ((GridView) tenth.getParent()).indexOfChild(tenth), 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog header expects the full month name, the day, a comma and the year, built from
        // the same clock.
        assertEquals(new SimpleDateFormat("MMMM").format(new Date()) + " 10, " + monthYear.split("-")[1], text(dialog.getWindow().getDecorView(), R.id.tvClickDate));
        assertEquals("66", text(dialog.getWindow().getDecorView(), R.id.tvTime1200));

        View eleventh = day(calendarView, 11);
        assertNull(((ImageView) eleventh.findViewById(com.applandeo.materialcalendarview.R.id.dayIcon)).getDrawable());
        ((GridView) eleventh.getParent()).performItemClick(eleventh, ((GridView) eleventh.getParent()).indexOfChild(eleventh), 0);
        // The eleventh has no results, so it carries no icon, and tapping it shows a toast instead
        // of a dialog.
        assertEquals("No data for that day", ShadowToast.getTextOfLatestToast());
    }
}
