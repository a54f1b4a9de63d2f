/*
 * Checks one typed ticket against a month's prize results, trying the prizes in snapshot order
 * and, under each, every result on head and cut tail while ignoring case. The first match appends
 * the ticket and prize label to the fragment's resultText and ends both loops, so a ticket earns
 * at most one line. Both dialogs then close, and the fail or success dialog is chosen by whether
 * resultText is empty; it is only appended to here, so earlier text also counts.
 */
package app.lottery.fragment;

import android.widget.Toast;

import com.dortazo.mmluck.model.ModelLottery;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import me.myatminsoe.mdetect.MMEditText;
import me.myatminsoe.mdetect.a;
import me.myatminsoe.mdetect.b_2;

// Looks the ticket of the check dialog up in a month's results and shows the fragment's success or fail dialog
class TicketCheckListener implements ValueEventListener {
    private final LotteryFragment fragment;
    private final MMEditText digit, character;

    TicketCheckListener(LotteryFragment fragment, MMEditText digit, MMEditText character) {
        this.fragment = fragment;
        this.digit = digit;
        this.character = character;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        String head = character.getMmText(), tail = digit.getMmText();
        prizeLoop:
        for (DataSnapshot prize : snapshot.getChildren()) {
            // 300K, 200K, 100K and 50K are won by the first 5, 4, 3 or 2 digits, every other prize by all 6
            int digits;
            switch (prize.getKey().toLowerCase()) {
                case "300k": digits = 5; break;
                case "200k": digits = 4; break;
                case "100k": digits = 3; break;
                case "50k": digits = 2; break;
                default: digits = 6;
            }
            for (DataSnapshot result : prize.getChildren()) {
                ModelLottery winner = result.getValue(ModelLottery.class);
                // The typed tail is cut to digits characters, so it needs at least 6 or substring
                // throws; e.g. tail 123456 under 300K becomes 12345, which must equal the stored
                // tail.
                if (winner.getHead().equalsIgnoreCase(head) && winner.getTail().equalsIgnoreCase(tail.substring(0, digits))) {
                    String label = fragment.amountLabel(prize.getKey());
                    fragment.resultText += head + " " + tail + "\t\t" + (a.e.c() ? b_2.c(label) : label) + "\n";
                    break prizeLoop;
                }
            }
        }
        fragment.dialogLoading.dismiss();
        fragment.dialogCheck.dismiss();
        if (fragment.resultText.isEmpty())
            fragment.showFailDialog();
        else
            fragment.showSuccessDialog(fragment.resultText);
    }

    @Override
    public void onCancelled(DatabaseError error) {
        fragment.dialogLoading.dismiss();
        Toast.makeText(fragment.getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
