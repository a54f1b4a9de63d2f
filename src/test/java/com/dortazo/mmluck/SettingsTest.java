/*
 * Checks the settings screen, opened from the main screen's settings icon after the sample data is
 * loaded. It expects the feedback item to start a mailto intent whose subject carries the app name
 * and version, another item to start a messenger deep link, and the about item to open a dialog.
 * Switching the language must store "my" and restart the main screen with a localized title. A
 * NetworkReceiver must be registered while the screen is open and removed when it is destroyed.
 */
package com.dortazo.mmluck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dortazo.mmluck.activities.MainActivity;
import com.dortazo.mmluck.activities.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import lib.common.app.network.NetworkReceiver;
import lib.common.app.prefs.AppInitializer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Returns the controller rather than the activity, so a test can drive the lifecycle further,
     * as the destroy check does.
     */
    private static ActivityController<SettingActivity> openSettings() throws Exception {
        Start.loadSampleData();
        return Start.open(Start.startApp(), R.id.iv_setting, SettingActivity.class);
    }

    @Test
    public void feedbackMessengerAndAbout() throws Exception {
        SettingActivity settings = openSettings().get();
        settings.findViewById(R.id.item2).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Only the start of the mailto URI is compared. The spaces and parentheses of the subject
        // are percent-encoded.
        assertTrue(mail.getDataString().startsWith("mailto:feedback@app.example?subject=MM%20Luck%20(%201.0%20)"));
        settings.findViewById(R.id.item3).performClick();
        assertEquals("fb-messenger://user/1234567890123456", shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.item5).performClick();
        assertEquals("<Studio/>", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDevName)).getText().toString());
    }

    @Test
    public void languageSwitchRestartsTheMainScreenInMyanmar() throws Exception {
        SettingActivity settings = openSettings().get();
        settings.findViewById(R.id.item4).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        // The restart itself is not run, so the main screen is rebuilt from the started intent.
        // Its title then shows the localized text for the saved language.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("my", new AppInitializer(main).getLanguage());
        assertEquals("ထီ", ((TextView) main.findViewById(R.id.tb_title)).getText().toString());
    }

    @Test
    public void networkReceiverRegisteredWhileOpen() throws Exception {
        ActivityController<SettingActivity> controller = openSettings();
        assertTrue(shadowOf(controller.get().getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.broadcastReceiver instanceof NetworkReceiver));
        // Destroying the activity must unregister the receiver; otherwise the application shadow
        // would still list it.
        controller.destroy();
        assertTrue(shadowOf(controller.get().getApplication()).getRegisteredReceivers().stream()
                .noneMatch(r -> r.broadcastReceiver instanceof NetworkReceiver));
    }
}
