/*
 * Exercises the saved-tickets screen, reached from the main screen's 500 button, and the Realm
 * store behind it. The first test adds tickets through the add dialog: empty fields are rejected,
 * two tickets for one month are listed, and a ticket for another month replaces them after a
 * warning. The second test writes tickets to Realm directly and checks one win and one loss
 * against a results node. It then edits a ticket and deletes one.
 */
package com.dortazo.mmluck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortazo.mmluck.activities.SaveTicketActivity;
import com.dortazo.mmluck.realm.RealmTicketModel;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class SavedTicketsTest {
    /**
     * One Realm instance per test object, used to query and write tickets directly. Managed
     * objects read through it reflect later changes made by the app.
     */
    private final Realm realm = Realm.getDefaultInstance();

    @Before
    public void serveSampleData() throws Exception {
        Start.loadSampleData();
    }

    /**
     * The button that opens the saved-tickets screen is the one named for the 500 check.
     */
    private static SaveTicketActivity openSavedTickets() {
        return Start.open(Start.startApp(), R.id.btnToCheck500, SaveTicketActivity.class).get();
    }

    private static void fill(Dialog dialog, String month, String character, String number) {
        ((TextView) dialog.findViewById(R.id.tvMonth)).setText(month);
        ((TextView) dialog.findViewById(R.id.tvSingleTicketChar)).setText(character);
        ((TextView) dialog.findViewById(R.id.tvSingleTicketDigit)).setText(number);
        dialog.findViewById(R.id.btntochecksingle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The floating action button opens the add dialog; the helper returns it as the newest dialog.
     */
    private static Dialog openAddDialog(SaveTicketActivity screen) {
        screen.findViewById(R.id.fab).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void addsTicketsAndReplacesThemForAnotherMonth() {
        SaveTicketActivity screen = openSavedTickets();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no_data).getVisibility());

        Dialog add = openAddDialog(screen);
        // Calendar.MONTH counts from 0, so adding 2 gives the next month's number. In December
        // MONTH is 11, 11 + 2 = 13 > 12, so the result wraps to 1. The year is not tracked.
        String nextMonth = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 2 > 12 ? 1 : Calendar.getInstance().get(Calendar.MONTH) + 2);
        assertEquals(nextMonth, ((TextView) add.findViewById(R.id.tvMonth)).getText().toString());
        fill(add, nextMonth, "", "123456");
        assertEquals("You can't leave the fields empty", ShadowToast.getTextOfLatestToast());
        // An empty month saves nothing; the store is checked directly, because this case is not
        // asserted through a toast.
        fill(add, "", "က", "123456");
        assertEquals(0, realm.where(RealmTicketModel.class).findAll().size());
        fill(add, nextMonth, "က", "123456");
        // The first successful add closes its dialog, so a fresh add dialog is opened for the
        // second ticket.
        fill(openAddDialog(screen), nextMonth, "က", "123457");
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recycler_ticket)).getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_no_data).getVisibility());

        // a ticket for another month warns first, then replaces the old ones
        fill(openAddDialog(screen), nextMonth.equals("6") ? "7" : "6", "ခ", "654321");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_do_warning).performClick();
        List<RealmTicketModel> tickets = realm.where(RealmTicketModel.class).findAll();
        assertEquals(1, tickets.size());
        assertEquals("654321", tickets.get(0).getTail());
    }

    /**
     * Writes a ticket inside a transaction with a fixed month and year that the results key in the
     * second test matches. The returned object is managed by Realm, so later edits by the app show
     * through it.
     */
    private RealmTicketModel save(long tid, String head, String tail) {
        realm.beginTransaction();
        RealmTicketModel ticket = realm.createObject(RealmTicketModel.class);
        ticket.setTid(tid);
        ticket.setHead(head);
        ticket.setTail(tail);
        ticket.setMonth(3);
        ticket.setYear(2026);
        realm.commitTransaction();
        return ticket;
    }

    /**
     * Reads an item view from the ticket list. Unlike PrizeListTest, no layout pass is forced here
     * before the holder is looked up.
     */
    private static View item(SaveTicketActivity screen, int position, int id) {
        RecyclerView list = screen.findViewById(R.id.recycler_ticket);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void editsChecksAndDeletesSavedTickets() {
        FirebaseDatabase.getInstance().getReference().child("03-2026").child("1000ks").child("50K")
                .setValue(Map.of("0", Map.of("Head", "က", "Tail", "12")));
        // Both tickets share the digits, but only the first has the head of the stored result. The
        // second must therefore fail although its first two digits match.
        RealmTicketModel winner = save(0, "က", "129999"), loser = save(1, "ခ", "129999");
        SaveTicketActivity screen = openSavedTickets();

        // 50K is won by the first two digits, in the March results (key 03-2026)
        item(screen, 0, R.id.tvCheckTicket).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("က 129999\t\tKyats (5) Thousand Prize\n",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvSuccessRes)).getText().toString());
        // A successful check also marks the stored ticket as checked.
        assertTrue(winner.isCheck());
        item(screen, 1, R.id.tvCheckTicket).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tvFail));

        item(screen, 1, R.id.cdTicket).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // An empty month blocks the edit, so the tail keeps its old value. With month "3" the
        // change is saved, and the managed object shows it.
        fill(edit, "", "ခ", "654321");
        assertEquals("129999", loser.getTail());
        fill(edit, "3", "ခ", "654321");
        assertEquals("654321", loser.getTail());

        item(screen, 0, R.id.cdTicket).performClick();
        // Deleting takes two steps: the delete icon in the ticket dialog, then confirmation in a
        // warning dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.ivDelete_Single).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_do_warning).performClick();
        assertEquals(1, realm.where(RealmTicketModel.class).findAll().size());
        // Only the second ticket remains, so the first row was the deleted one.
        assertEquals(loser, realm.where(RealmTicketModel.class).findFirst());
    }
}
