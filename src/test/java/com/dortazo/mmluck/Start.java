/*
 * Shared test harness and runnable entry point. loadSampleData replaces the whole in-memory
 * Firebase tree with stubs/sample-data.json, after moving its month under this month's key.
 * startApp runs the splash delay and returns the main activity it starts. open taps a button and
 * builds the activity it starts. run chains these, prints the title, tabs and visible lottery
 * texts, and draws the screen to a PNG. Each helper idles the main looper so that queued callbacks
 * finish before it returns.
 */
package com.dortazo.mmluck;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.dortazo.mmluck.activities.MainActivity;
import com.dortazo.mmluck.activities.SplashScreen;
import com.google.firebase.database.FirebaseDatabase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

// The app's start here: plays the host's part (the Firebase server's data, the launcher, the clock),
// runs MyApp and SplashScreen, and prints and draws what the main screen shows. Run: see README.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    // Serves stubs/sample-data.json, its month under this month's key
    public static void loadSampleData() throws Exception {
        // The path is resolved against the working directory, so the tests must run from the
        // module root where stubs/ lives.
        String json = new String(Files.readAllBytes(Paths.get("stubs/sample-data.json")), StandardCharsets.UTF_8);
        // Every literal "MM-yyyy" in the JSON becomes the current month, for example "03-" plus
        // the year, so the data always matches the key the app looks up for this month.
        json = json.replace("MM-yyyy", new SimpleDateFormat("MM-yyyy").format(new Date()));
        // Setting the root replaces every node, which is why tests that edit a node reload the
        // data first.
        FirebaseDatabase.getInstance().getReference().setValue(toMap(new JSONObject(json)));
    }

    /**
     * Converts nested JSONObjects into nested TreeMaps, with keys in sorted order. Strings,
     * numbers and any other values go into the map as they are.
     */
    private static Map<String, Object> toMap(JSONObject object) throws Exception {
        Map<String, Object> map = new TreeMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = object.get(key);
            map.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : value);
        }
        return map;
    }

    // Launches SplashScreen, lets its 3 s pass and opens the activity it starts
    public static MainActivity startApp() {
        // setup() runs create, start, resume and makes the activity visible.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Advancing the clock three seconds lets the splash screen's delayed start run. The intent
        // is only recorded, so it is read back and built by hand.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The final idle lets the main screen's data callbacks fill its views before tests read
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    // Taps a button of a screen and opens the activity it starts
    public static <T extends Activity> ActivityController<T> open(Activity from, int button, Class<T> type) {
        // The started activity is read from the source's shadow and set up. The looper is then
        // idled so that its loading finishes.
        from.findViewById(button).performClick();
        ActivityController<T> opened = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    @Test
    public void run() throws Exception {
        loadSampleData();
        MainActivity main = startApp();
        System.out.println("Title: " + ((TextView) main.findViewById(R.id.tb_title)).getText());
        AHBottomNavigation tabs = main.findViewById(R.id.main_btm_nav);
        for (int i = 0; i < tabs.getItemsCount(); i++)
            System.out.println("Tab " + i + ": " + tabs.getItem(i).getTitle(main));
        System.out.println("Lottery tab:");
        printTexts(main.findViewById(R.id.frag_container));

        View screen = main.getWindow().getDecorView();
        // NATIVE graphics mode gives real drawing, so the decor view renders actual pixels into a
        // bitmap of its laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen drawn to target/main-screen.png");
    }

    /**
     * Walks the tree depth first and prints each visible TextView. Only the TextView's own
     * visibility is checked, so text inside a hidden parent is still printed.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
