/*
 * Checks the launch path. The splash screen is started with a link extra and must wait a full
 * three seconds before it starts the main activity, passing the link along. The test then builds
 * that main activity from the forwarded intent. It expects three bottom tabs, the lottery title,
 * and an ACTION_VIEW intent for the link.
 */
package com.dortazo.mmluck;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.dortazo.mmluck.activities.MainActivity;
import com.dortazo.mmluck.activities.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashOpensMainScreenWithThreeTabsAfterThreeSeconds() throws Exception {
        // The sample database must be in place before the splash runs, because the screens read
        // from it as they start.
        Start.loadSampleData();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class,
                new Intent().putExtra("link", "https://app.example/news")).setup().get();
        // At 2900 ms the delay has not yet run out, so no activity may have started. The next 100
        // ms brings the clock to exactly 3000 ms, which pins the delay between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://app.example/news", next.getStringExtra("link"));

        // The main activity is built by hand from the captured intent, because Robolectric records
        // started activities but does not launch them.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AHBottomNavigation tabs = main.findViewById(R.id.main_btm_nav);
        assertEquals(3, tabs.getItemsCount());
        assertEquals("3D", tabs.getItem(1).getTitle(main));
        assertEquals("Lottery", ((TextView) main.findViewById(R.id.tb_title)).getText().toString());
        // The link forwarded by the splash screen comes back out of the main screen as a view
        // intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
    }
}
