// Stand-in for MDetect (me.myatminsoe.mdetect, not served), named as this app's code calls it:
// a.e.b(Context) decides whether the device draws Myanmar Unicode, c() answers it, a(String) turns Unicode text
// into the device's encoding.
package me.myatminsoe.mdetect;

import android.content.Context;
import android.graphics.Paint;

public class a {
    public static class e {
        private static boolean unicode;

        // A Unicode font stacks U+1000 U+1039 U+1000 into one glyph as wide as U+1000 alone
        public static void b(Context context) {
            Paint paint = new Paint();
            unicode = paint.measureText("\u1000") == paint.measureText("\u1000\u1039\u1000");
        }

        public static boolean c() {
            return unicode;
        }

        public static String a(String text) {
            return unicode ? text : b_2.b(text);
        }
    }
}
