/*
 * Lists the 3D results read once from the database's 3D node, turning each child's string value
 * and key into a Model3D whose getDigit and getDate fill a row. The adapter is an anonymous class
 * reading the fragment's results list directly, so the read callback must clear and refill that
 * list and then call notifyDataSetChanged for the rows to change. The read starts in
 * onViewCreated, after the adapter is set.
 */
package app.lottery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortazo.mmluck.R;
import com.dortazo.mmluck.model.Model3D;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

// The 3D tab: the digits and the date of each 3D draw
public class ThreeDFragment extends Fragment {
    /**
     * Shared by the adapter and the read callback, which both run on the main thread, where
     * Firebase delivers its callbacks.
     */
    private final List<Model3D> results = new ArrayList<>();
    private RecyclerView.Adapter<ResultHolder> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_three_d, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = view.findViewById(R.id.recycler_3d);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Reads results at bind time and keeps no copy, so the list may only change on the main
        // thread and each change must be followed by a notify call.
        adapter = new RecyclerView.Adapter<ResultHolder>() {
            @NonNull
            @Override
            public ResultHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ResultHolder(getLayoutInflater().inflate(R.layout.item_3d, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull ResultHolder holder, int position) {
                holder.digit.setText(results.get(position).getDigit());
                holder.date.setText(results.get(position).getDate());
            }

            @Override
            public int getItemCount() {
                return results.size();
            }
        };
        list.setAdapter(adapter);

        // A single-value read, so later changes in the database show only when the view is created
        // again.
        FirebaseDatabase.getInstance().getReference().child("3D").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Cleared first because the list is a fragment field that outlives the view, so a
                // read after the view is recreated would otherwise double every row.
                results.clear();
                for (DataSnapshot draw : snapshot.getChildren())
                    results.add(new Model3D(draw.getValue(String.class), draw.getKey()));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    static class ResultHolder extends RecyclerView.ViewHolder {
        final TextView digit, date;

        ResultHolder(View view) {
            super(view);
            digit = view.findViewById(R.id.tv3dDigit);
            date = view.findViewById(R.id.tv3dDate);
        }
    }
}
