/*
 * Reads the whole 2D node once, replaces every stored Realm2dModel with one object per day child,
 * and shows the four results of the day whose key is the latest date. The Realm instance opened in
 * onViewCreated is used by the read callback and closed in onDestroy, so the callback first checks
 * that it is still open.
 */
package app.lottery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dortazo.mmluck.R;
import com.dortazo.mmluck.realm.Realm2dModel;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.realm.Realm;

// The 2D tab: the four draws of the latest day; every day is kept in Realm for the 2D calendar
public class TwoDFragment extends Fragment {
    private Realm realm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_two_d, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        realm = Realm.getDefaultInstance();
        FirebaseDatabase.getInstance().getReference().child("2D").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // With no 2D data the stored days stay as they were; a closed Realm means
                // onDestroy already ran before the read returned.
                if (!snapshot.exists() || realm.isClosed())
                    return;
                SimpleDateFormat format = new SimpleDateFormat("d-M-yyyy", Locale.ENGLISH);
                // The delete and every insert share one transaction, so the stored days are
                // replaced as a whole on commit.
                realm.beginTransaction();
                realm.delete(Realm2dModel.class);
                Realm2dModel latest = null;
                Date latestDate = null;
                for (DataSnapshot day : snapshot.getChildren()) {
                    // getValue gives an unmanaged object, so its fields are copied one by one into
                    // a managed object made by createObject.
                    Realm2dModel result = day.getValue(Realm2dModel.class);
                    Realm2dModel kept = realm.createObject(Realm2dModel.class);
                    kept.setDate(day.getKey());
                    kept.setTime_9_30(result.getTime_9_30());
                    kept.setTime_12_00(result.getTime_12_00());
                    kept.setTime_2_00(result.getTime_2_00());
                    kept.setTime_4_30(result.getTime_4_30());
                    try {
                        // Keys are compared as parsed dates, not as text; by text, day 9 would
                        // rank above day 10 of the same month.
                        Date date = format.parse(day.getKey());
                        // after is strict, so of two keys parsing to the same date the first one
                        // read stays latest; keys that fail to parse are stored but never chosen.
                        if (latestDate == null || date.after(latestDate)) {
                            latestDate = date;
                            latest = kept;
                        }
                    } catch (ParseException ignored) {
                    }
                }
                realm.commitTransaction();
                // latest is null when no key parsed, and getView is null when the view was
                // destroyed while the read was pending.
                if (latest != null && getView() != null)
                    show(getView(), latest);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    private void show(View view, Realm2dModel day) {
        ((TextView) view.findViewById(R.id.tv2dDate)).setText(day.getDate());
        ((TextView) view.findViewById(R.id.tv2d930)).setText(day.getTime_9_30());
        ((TextView) view.findViewById(R.id.tv2d1200)).setText(day.getTime_12_00());
        ((TextView) view.findViewById(R.id.tv2d200)).setText(day.getTime_2_00());
        ((TextView) view.findViewById(R.id.tv2d430)).setText(day.getTime_4_30());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!realm.isClosed())
            realm.close();
    }
}
