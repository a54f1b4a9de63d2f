// Stand-in for MDetect's MMEditText (me.myatminsoe.mdetect, not served): an EditText that gives its text in Unicode.
package me.myatminsoe.mdetect;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MMEditText extends AppCompatEditText {
    public MMEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getMmText() {
        String text = getText().toString();
        return a.e.c() ? text : b_2.c(text);
    }
}
