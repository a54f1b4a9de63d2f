/*
 * Runs the settings screen, whose four rows send a feedback email, open a Messenger conversation,
 * show an about dialog or switch the app language. onCreate reads unicodeMode once and uses it to
 * pick the font asset and to decide whether the layout texts are passed through b_2.c. A
 * NetworkReceiver is registered on the first onResume and removed in onDestroy, but its callbacks
 * here do nothing. The Messenger row falls back to openFacebook, which uses createFacebookIntent
 * to choose between an app link and a web link.
 */
package com.dortazo.mmluck.activities;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dortazo.mmluck.R;
import lib.common.app.network.NetworkReceiver;
import lib.common.app.prefs.AppInitializer;
import common.text.font.util.FontApplier;
import de.cketti.mailto.EmailIntentBuilder;

import java.util.Locale;

import me.myatminsoe.mdetect.a;
import me.myatminsoe.mdetect.b_2;

public class SettingActivity extends AppCompatActivity implements NetworkReceiver.NetworkListener {


    private ImageView backButton;
    private TextView titleText, feedbackDesText, contactDesText, aboutDesText;
    private Typeface typeface;
    private RelativeLayout aboutItem, languageItem, feedbackItem, messengerItem;

    private AlertDialog aboutDialog;
    private NetworkReceiver networkReceiver;
    private FontApplier fontHelper;
    /**
     * Set once in onCreate from a.e.c() and never changed afterwards, so the font and text choice
     * hold for the life of this activity.
     */
    boolean unicodeMode;

    /**
     * Makes the receiver register only on the first onResume, which matches the single unregister
     * in onDestroy; without it, every return to this screen would register the receiver again.
     */
    boolean firstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);


        unicodeMode = a.e.c();

        fontHelper = new FontApplier();
        // Chooses between two bundled font assets; createFromAsset throws if the named file is
        // missing from the assets.
        if (unicodeMode){
            typeface = Typeface.createFromAsset(getAssets(), "fonts/unifont.ttf");
        }else {
            typeface = Typeface.createFromAsset(getAssets(), "fonts/font.ttf");

        }
        backButton = findViewById(R.id.ivSettingBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText = findViewById(R.id.tvSettingTitle);
        fontHelper.applyTypeface(titleText,typeface);

        feedbackDesText = findViewById(R.id.tvFeedbackDes);
        contactDesText = findViewById(R.id.tvContactDes);
        aboutDesText = findViewById(R.id.tvAboutDes);

        fontHelper.applyTypeface(feedbackDesText,typeface);
        fontHelper.applyTypeface(contactDesText,typeface);
        fontHelper.applyTypeface(aboutDesText,typeface);

        feedbackItem = findViewById(R.id.item2);
        messengerItem = findViewById(R.id.item3);
        aboutItem = findViewById(R.id.item5);
        languageItem = findViewById(R.id.item4);

        // In unicode mode, the text inflated from the layout is read back and replaced with the
        // result of b_2.c. This must run after the views are looked up and after their layout text
        // is set.
        if (unicodeMode) {
            titleText.setText( b_2.c(titleText.getText().toString()));
            feedbackDesText.setText( b_2.c(feedbackDesText.getText().toString()));
            contactDesText.setText( b_2.c(contactDesText.getText().toString()));
            aboutDesText.setText( b_2.c(aboutDesText.getText().toString()));

        }

        feedbackItem.setOnClickListener(v->sendFeedbackEmail());

        // withAppendedId adds the parsed number as the last path segment of the scheme URI. If no
        // app handles that scheme, startActivity throws, and the catch opens the page instead.
        messengerItem.setOnClickListener(v->{
            try {
                // Open the page in the Messenger app
                Uri uri = ContentUris.withAppendedId(Uri.parse("fb-messenger://user/"), Long.parseLong("1234567890123456"));
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {
                // If that fails, open the Facebook page instead
                openFacebook();
            }
        });

        aboutItem.setOnClickListener(v->showAboutDialog());

        languageItem.setOnClickListener(v->changeLanguage());

    }


    /**
     * Toggles the stored language: "en" becomes "my", and any other value, including null-free
     * unknown codes, becomes "en". The new locale is applied to the resources and saved, then this
     * screen finishes and MainActivity is started with CLEAR_TOP so that screens are built again
     * with the new strings.
     */
    private void changeLanguage() {
        AppInitializer initializer = new AppInitializer(this);
        String language = initializer.getLanguage();
        if (language.equals("en")) {
            language = "my";
        } else {
            language = "en";
        }
        Locale locale = new Locale(language);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Configuration config = getResources().getConfiguration();
        config.setLocale(locale) ;
        getResources().updateConfiguration(config, metrics);
        initializer.saveLanguage(language);
        finish();
        Intent intent= new Intent(this, MainActivity.class);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }





    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in onResume: the listener registration on the receiver
        // and the system broadcast registration.
        networkReceiver.unregister(this);
        unregisterReceiver(networkReceiver);


    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

        // The receiver is created lazily here rather than in onCreate, so onDestroy relies on
        // onResume having run at least once.
        if (networkReceiver == null) {
            networkReceiver = new NetworkReceiver();
        }
        if (firstResume) {
            networkReceiver.register(this);
            // Listens for the connectivity-change broadcast action by its literal string.
            registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            firstResume = false;
        }
    }





    /**
     * getPackageInfo throws when the package is not installed, so the catch returns a web URL
     * intent instead of the app scheme. Either way the intent is only returned, not started.
     */
    public Intent createFacebookIntent(Context context) {
        try {
            // Check if the Facebook app exists
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);

            // Open the page by its id using the fb scheme
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/1234567890123456"));
        } catch (Exception e) {

            return new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/example.page"));

        }
    }


    /**
     * Both network callbacks are empty, so connectivity changes have no effect on this screen.
     */
    @Override
    public void networkAvailable() {
    }

    @Override
    public void networkUnavailable() {
    }





    /**
     * A new dialog is built on each call and replaces the previous aboutDialog reference. The
     * window is available after create(), which is why the animation and transparent background
     * can be set before show().
     */
    protected void showAboutDialog() {

        aboutDialog = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.dialog_about,null);
        TextView tv = view.findViewById(R.id.tvDevName);
        // The fixed text overrides whatever the dialog layout puts in the developer-name view.
        tv.setText("<Studio/>");


        aboutDialog.getWindow().setWindowAnimations(R.style.sweet_dialog_animation);
        aboutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        aboutDialog.setView(view);
        aboutDialog.show();
    }

    protected void openFacebook() {

        startActivity(createFacebookIntent(getApplicationContext()));

    }

    /**
     * The subject embeds the version string resource; for example, a version value of "1.0" gives
     * "MM Luck ( 1.0 )".
     */
    protected void sendFeedbackEmail() {

        startActivity(EmailIntentBuilder.from(getApplicationContext())
                .to("feedback@app.example")
                .subject("MM Luck ( "+getResources().getString(R.string.version)+" )")
                .build());

    }
}
