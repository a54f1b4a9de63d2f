/*
 * Runs once at process start, before any activity, to set up font detection, Realm, Firebase
 * Realtime Database offline persistence and AdMob.
 */
package com.dortazo.mmluck.app;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.FirebaseDatabase;

import io.realm.Realm;

import me.myatminsoe.mdetect.a;

public class MyApp extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // Initialize font detection
        a.e.b(getApplicationContext());

        Realm.init(getApplicationContext());

        //Firebase Offline Feature
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        // Firebase requires setPersistenceEnabled before any other use of the database instance,
        // so it is called here at application start.
        firebaseDatabase.setPersistenceEnabled(true);


        //AdMob Initialize
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

    }


}
