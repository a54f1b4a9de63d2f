/*
 * Drives the lottery tab on the main screen against sample results stored under this month's key.
 * The tests check the draw number and the prize tickets shown, the dash shown for a placeholder
 * result, and the ticket-check form. For that form they check input validation, a win decided by
 * the leading digits, and a loss. The last test destroys the activity before queued callbacks run
 * and expects nothing to be stored.
 */
package com.dortazo.mmluck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.dortazo.mmluck.activities.MainActivity;
import com.dortazo.mmluck.realm.RealmLotteryModel;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class LotteryTabTest {
    /**
     * Holds a two-digit month, a hyphen and a four-digit year. This matches the key that
     * Start.loadSampleData substitutes into the sample JSON.
     */
    private final String month = new SimpleDateFormat("MM-yyyy").format(new Date());

    /**
     * Runs before each test and replaces the whole database, so a node overwritten by one test
     * cannot leak into the next.
     */
    @Before
    public void serveSampleData() throws Exception {
        Start.loadSampleData();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThisMonthsResultsAndDrawNumber() {
        MainActivity main = Start.startApp();
        assertEquals("(215) th draw", text(main, R.id.tvLotteryTitle));
        assertEquals("ကက  482913", text(main, R.id.tvPoukMal1));
        assertEquals("ခ  105722", text(main, R.id.tvBillionPoukMal1));
        assertEquals("ဂ  330871", text(main, R.id.tvPoukMal2));
        assertEquals("ဃ  764209", text(main, R.id.tvPoukMal3));
    }

    @Test
    public void placeholderHeadMeansResultsNotOut() {
        // Both prize nodes are overwritten with a single placeholder ticket, and the test expects
        // each result view to fall back to "-".
        Map<String, Object> placeholder = Map.of("0", Map.of("Head", "A", "Tail", "000000"));
        FirebaseDatabase.getInstance().getReference().child(month).child("1000ks").child("1500Millions").setValue(placeholder);
        FirebaseDatabase.getInstance().getReference().child(month).child("1000ks").child("500Millions").setValue(placeholder);
        MainActivity main = Start.startApp();
        assertEquals("-", text(main, R.id.tvPoukMal1));
        assertEquals("-", text(main, R.id.tvPoukMal2));
        assertEquals("-", text(main, R.id.tvPoukMal3));
    }

    /**
     * Fills the form, taps check, and idles the main looper so that the lookup's callbacks run. It
     * then returns the newest dialog. If validation stopped the check, that dialog is still the
     * form itself.
     */
    private static Dialog check(Dialog form, String character, String number) {
        ((TextView) form.findViewById(R.id.tvSingleTicketChar)).setText(character);
        ((TextView) form.findViewById(R.id.tvSingleTicketDigit)).setText(number);
        form.findViewById(R.id.btntochecksingle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void checksA1000KsTicket() {
        MainActivity main = Start.startApp();
        main.findViewById(R.id.btnToCheck1000).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        // The form is pre-filled with the current month without a leading zero: parseInt of "03"
        // gives 3, which shows as "3".
        assertEquals(Integer.parseInt(month.substring(0, 2)) + "", ((TextView) form.findViewById(R.id.tvMonth)).getText().toString());
        // A three-digit number is rejected: no new dialog opens, so the latest dialog is still the
        // form, and the digit field carries an error.
        assertEquals(form, check(form, "ဏ", "123"));
        assertNotNull(((TextView) form.findViewById(R.id.tvSingleTicketDigit)).getError());

        // 300K is won by the first five digits
        Dialog success = check(form, "ဏ", "556019");
        // The expected result reads head, space, number, two tabs, the prize name, and a newline.
        // A win also dismisses the form.
        assertEquals("ဏ 556019\t\tLakh Kyats (3) Prize\n", ((TextView) success.findViewById(R.id.tvSuccessRes)).getText().toString());
        assertFalse(form.isShowing());

        main.findViewById(R.id.btnToCheck1000).performClick();
        // 556109 differs from 556019 in the fourth digit, so the first five digits no longer match
        // and the fail dialog appears. The button is tapped again because the earlier win closed
        // the form.
        assertNotNull(check(ShadowDialog.getLatestDialog(), "ဏ", "556109").findViewById(R.id.tvFail));
    }

    @Test
    public void leavingBeforeTheResultsArriveIsSafe() {
        // The activity runs through its whole lifecycle before the looper delivers any queued
        // callbacks. Idling afterwards hands them to an already destroyed activity, and the test
        // expects no lottery rows in Realm as a result.
        Robolectric.buildActivity(MainActivity.class).create().start().resume().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Realm.getDefaultInstance().where(RealmLotteryModel.class).findAll().isEmpty());
    }
}
