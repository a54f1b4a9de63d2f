package common.text.font.util;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontApplier {

    public void applyTypeface(TextView view, Typeface typeface) {
        view.setTypeface(typeface);
    }

    // every text child of the group, e.g. the buttons of a RadioGroup
    public void applyTypefaceToGroup(ViewGroup group, Typeface typeface) {
        for (int i = 0; i < group.getChildCount(); i++)
            if (group.getChildAt(i) instanceof TextView)
                applyTypeface((TextView) group.getChildAt(i), typeface);
    }
}
