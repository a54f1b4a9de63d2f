/*
 * Covers navigation on the main screen. Selecting bottom tabs swaps the fragment in frag_container
 * and the toolbar title, and selecting the current tab again keeps the same fragment instance. The
 * calendar and settings icons start their activities. With no active network, a dialog appears at
 * startup and closes when its button is tapped.
 */
package com.dortazo.mmluck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.dortazo.mmluck.activities.CalendarActivity;
import com.dortazo.mmluck.activities.MainActivity;
import com.dortazo.mmluck.activities.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.lottery.fragment.LotteryFragment;
import app.lottery.fragment.ThreeDFragment;
import app.lottery.fragment.TwoDFragment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Each test starts from the freshly loaded sample database.
     */
    @Before
    public void serveSampleData() throws Exception {
        Start.loadSampleData();
    }

    /**
     * Returns whichever fragment the container holds now, so the tests can see the effect of a tab
     * switch.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frag_container);
    }

    /**
     * The fragment transaction runs on the main looper, so the helper idles the looper after the
     * switch. Without that, shown() would still return the old fragment.
     */
    private static void select(MainActivity main, int tab) {
        ((AHBottomNavigation) main.findViewById(R.id.main_btm_nav)).setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsSwapFragmentAndTitleAndButtonsOpenTheirScreens() {
        MainActivity main = Start.startApp();
        assertTrue(shown(main) instanceof LotteryFragment);
        select(main, 2);
        assertTrue(shown(main) instanceof TwoDFragment);
        assertEquals("2D", ((TextView) main.findViewById(R.id.tb_title)).getText().toString());
        select(main, 1);
        Fragment threeD = shown(main);
        assertTrue(threeD instanceof ThreeDFragment);
        // Selecting the 3D tab a second time must not replace its fragment. assertSame checks that
        // the same instance is still shown.
        select(main, 1);
        assertSame(threeD, shown(main));

        main.findViewById(R.id.iv_calendar).performClick();
        assertEquals(CalendarActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.iv_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineShowsTheNoInternetDialogUntilIKnow() {
        // Clearing the shadow's active network info makes getActiveNetworkInfo return null, which
        // is the offline state. It must be set before the app starts so that the startup check
        // sees it.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Start.startApp();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tvIknow).performClick();
        assertFalse(dialog.isShowing());
    }
}
