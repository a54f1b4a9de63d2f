// Stand-in for MDetect's converter (me.myatminsoe.mdetect, not served), named as this app's code calls it:
// c() turns Zawgyi into Unicode and b() Unicode into Zawgyi, handing on to myanmar-tools.
package me.myatminsoe.mdetect;

import com.google.myanmartools.TransliterateU2Z;
import com.google.myanmartools.TransliterateZ2U;

public class b_2 {
    private static final TransliterateZ2U zawgyiToUnicode = new TransliterateZ2U("Zawgyi to Unicode");
    private static final TransliterateU2Z unicodeToZawgyi = new TransliterateU2Z("Unicode to Zawgyi");

    public static String c(String zawgyi) {
        return zawgyiToUnicode.convert(zawgyi);
    }

    public static String b(String unicode) {
        return unicodeToZawgyi.convert(unicode);
    }
}
