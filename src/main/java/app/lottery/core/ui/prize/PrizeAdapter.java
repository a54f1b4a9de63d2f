/*
 * Shows the month's prizes as an expandable list in which each ModelLotteryParent row shows its
 * name and opens to its child tickets. The library adapter takes the parent list in its
 * constructor and calls the create and bind methods as rows are needed. The bind methods cast each
 * item back to a model type, so parents must be ModelLotteryParent and their children
 * ModelLottery, or binding throws a ClassCastException.
 */
package app.lottery.core.ui.prize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.dortazo.mmluck.R;
import com.dortazo.mmluck.model.ModelLottery;
import com.dortazo.mmluck.model.ModelLotteryParent;

import java.util.List;

// The month's prizes, each expanding to its winning tickets
public class PrizeAdapter extends ExpandableRecyclerAdapter<PrizeAdapter.PrizeViewHolder, PrizeAdapter.TicketViewHolder> {
    /**
     * Built once from the constructor's context and shared by both row layouts.
     */
    private final LayoutInflater inflater;

    public PrizeAdapter(Context context, List<ModelLotteryParent> prizes) {
        super(prizes);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public PrizeViewHolder onCreateParentViewHolder(ViewGroup parent) {
        return new PrizeViewHolder(inflater.inflate(R.layout.item_prize_parent, parent, false));
    }

    @Override
    public TicketViewHolder onCreateChildViewHolder(ViewGroup parent) {
        return new TicketViewHolder(inflater.inflate(R.layout.item_prize_child, parent, false));
    }

    @Override
    public void onBindParentViewHolder(PrizeViewHolder holder, int position, ParentListItem prize) {
        holder.name.setText(((ModelLotteryParent) prize).getmName());
    }

    @Override
    public void onBindChildViewHolder(TicketViewHolder holder, int position, Object ticket) {
        // Head and tail are joined by two spaces, e.g. head "x" and tail "123456" show as "x
        // 123456".
        holder.ticket.setText(((ModelLottery) ticket).getHead() + "  " + ((ModelLottery) ticket).getTail());
    }

    static class PrizeViewHolder extends ParentViewHolder {
        final TextView name;

        PrizeViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tvPrizeName);
            // Makes a tap on the whole prize row toggle its tickets, so the row needs no separate
            // expand button.
            setMainItemClickToExpand();
        }
    }

    static class TicketViewHolder extends ChildViewHolder {
        final TextView ticket;

        TicketViewHolder(View view) {
            super(view);
            ticket = view.findViewById(R.id.tvPrizeTicket);
        }
    }
}
