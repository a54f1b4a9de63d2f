/*
 * Shows the splash layout for 3000 ms, then applies the stored language to the resources and
 * starts MainActivity. If an optional "link" extra was present, it is forwarded.
 */
package com.dortazo.mmluck.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.dortazo.mmluck.R;
import lib.common.app.prefs.AppInitializer;

import java.util.Locale;

public class SplashScreen extends AppCompatActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // This is null when the launching intent has no "link" extra. It is read here because the
        // delayed runnable captures it.
        String link = getIntent().getStringExtra("link");

        // The Handler posts to the main thread's looper, so openMainActivity runs on the UI thread
        // after the 3000 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openMainActivity(link);
                finish();
            }
        },3000);
    }

    private void openMainActivity(String link) {
        AppInitializer initializer = new AppInitializer(this);
        String language = initializer.getLanguage();
        Locale locale = new Locale(language);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Configuration config = getResources().getConfiguration();
        config.setLocale(locale) ;
        getResources().updateConfiguration(config, metrics);
        // Writes back the same language value that was just read and applied.
        initializer.saveLanguage(language);
        finish();
        // The extra is added only when link is non-null, so MainActivity sees no "link" key
        // otherwise.
        startActivity(
                link!=null ? new Intent(SplashScreen.this, MainActivity.class).putExtra("link", link) :
                        new Intent(SplashScreen.this, MainActivity.class));
    }
}
