/*
 * Checks the prize list screen opened from the main screen. For the current month it expects the
 * draw number, the prize rows in order, and a row that expands into its tickets. It then switches
 * to the second ticket type. Other tests remove one prize node or the whole month: the list must
 * skip the missing prize, and an empty month must show the no-data layout with the loading dialog
 * dismissed.
 */
package com.dortazo.mmluck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortazo.mmluck.activities.PoutSinActivity;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PrizeListTest {

    @Before
    public void serveSampleData() throws Exception {
        Start.loadSampleData();
    }

    /**
     * Starts the app and taps btnPoukSin, returning the PoutSinActivity it starts, already set up
     * and idled.
     */
    private static PoutSinActivity openPrizeList() {
        return Start.open(Start.startApp(), R.id.btnPoukSin, PoutSinActivity.class).get();
    }

    /**
     * Robolectric does not lay out views by itself, so view holders would be null. The list is
     * measured and given a 10000-pixel-tall frame so that every row used here is bound before its
     * text is read.
     */
    private static String row(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheMonthsPrizesInOrderForEitherTicketType() {
        PoutSinActivity screen = openPrizeList();
        RecyclerView list = screen.findViewById(R.id.recycler);
        assertEquals("(215) th draw", ((TextView) screen.findViewById(R.id.tvPoutSinTime)).getText().toString());
        // With the sample data, the first ticket type's list has 16 prize rows. The highest prize
        // comes first and the 5 Thousand row is last, at position 15.
        assertEquals(16, list.getAdapter().getItemCount());
        assertEquals("Lakh Kyats (15000) Prize", row(list, 0, R.id.tvPrizeName));
        assertEquals("Kyats (5) Thousand ", row(list, 15, R.id.tvPrizeName));

        // 500Millions expands to its two tickets
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The expansion inserts two rows after position 2, so the count goes from 16 to 18 and
        // positions 3 and 4 hold the tickets. Position 4 is the second of them.
        assertEquals(18, list.getAdapter().getItemCount());
        assertEquals("ဃ  764209", row(list, 4, R.id.tvPrizeTicket));

        // Picking the second ticket type reloads the list from its own node: draw 87, 12 rows, and
        // a different top prize. The RecyclerView is looked up again before rows are read, and the
        // loading dialog must be closed once the data has arrived.
        screen.findViewById(R.id.rdType2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("(87) th draw", ((TextView) screen.findViewById(R.id.tvPoutSinTime)).getText().toString());
        list = screen.findViewById(R.id.recycler);
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("Lakh Kyats (10000) Prize", row(list, 0, R.id.tvPrizeName));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void listsTheKnownPrizesPastAMissingOne() {
        String month = new SimpleDateFormat("MM-yyyy").format(new Date());
        // Setting a node to null deletes it, so the month loses its top prize. The test expects 15
        // rows, starting from the next prize down.
        FirebaseDatabase.getInstance().getReference().child(month).child("1000ks").child("1500Millions").setValue(null);
        FirebaseDatabase.getInstance().getReference().child(month).child("1000ks").child("300Millions")
                .setValue(Map.of("0", Map.of("Head", "က", "Tail", "111111")));
        RecyclerView list = openPrizeList().findViewById(R.id.recycler);
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals("Lakh Kyats (10000) Prize", row(list, 0, R.id.tvPrizeName));
    }

    @Test
    public void monthWithoutResultsShowsNoData() {
        // Deleting the month's whole node leaves nothing to list. The screen must show the no-data
        // layout and "---" instead of a draw number.
        FirebaseDatabase.getInstance().getReference().child(new SimpleDateFormat("MM-yyyy").format(new Date())).setValue(null);
        PoutSinActivity screen = openPrizeList();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutputsin).getVisibility());
        assertEquals("---", ((TextView) screen.findViewById(R.id.tvPoutSinTime)).getText().toString());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertFalse(loading.isShowing());
    }
}
