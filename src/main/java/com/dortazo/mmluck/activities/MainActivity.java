/*
 * Hosts three tabs (lottery, 3D and 2D) in a bottom navigation bar, swapping a fragment into
 * frag_container whenever a different tab is picked. onCreate reads the language flag from e.c(),
 * which picks the font and whether string resources pass through b_2.c first. It then forwards any
 * "link" extra as a view intent, builds the tab items and wires the tab listener. Finally it shows
 * a no-internet dialog when offline. The title text and the calendar button's visibility follow
 * the selected tab, and the calendar button opens CalendarActivity.
 */
package com.dortazo.mmluck.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dortazo.mmluck.R;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.lottery.fragment.LotteryFragment;
import app.lottery.fragment.ThreeDFragment;
import app.lottery.fragment.TwoDFragment;
import common.app.main.util.NetworkChecker;
import common.text.font.util.FontApplier;
import me.myatminsoe.mdetect.a.e;
import me.myatminsoe.mdetect.b_2;

import io.realm.Realm;

public class MainActivity extends AppCompatActivity {
    private Realm realm;
    private AHBottomNavigation bottomNavigation;
    private ImageView calendarButton, settingButton;
    private Typeface typeface;
    private FontApplier fontApplier;
    private TextView titleView;
    private boolean isMyanmarLanguage;
    private NetworkChecker networkChecker;
    private AlertDialog noInternetDialog;
    /**
     * Position of the tab whose fragment is showing; it starts at 0 to match the LotteryFragment
     * shown first, and selecting that same position again does nothing.
     */
    private int selectedTab = 0;

    protected void setupBottomNavigation() {
        // The first fragment is shown directly rather than through the listener, since selectedTab
        // already reads 0.
        switchFragment(new LotteryFragment());

        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                String titleText;
                if (position == 0) {
                    // Returning early keeps a reselected tab from replacing its fragment with a
                    // new instance.
                    if (selectedTab == position)
                        return true;

                    switchFragment(new LotteryFragment());

                    selectedTab = position;

                    // The calendar button and its label appear only on the 2D tab and are hidden
                    // on the other two.
                    calendarButton.setVisibility(View.INVISIBLE);
                    findViewById(R.id.tv_calendar).setVisibility(View.INVISIBLE);


                    titleText = (!isMyanmarLanguage) ? getResources().getString(R.string.strlottery) : b_2.c(getResources().getString(R.string.strlottery));
                    titleView.setText(titleText);

                } else if (position == 1) {

                    if (selectedTab == position)
                        return true;

                    switchFragment(new ThreeDFragment());

                    selectedTab = position;

                    calendarButton.setVisibility(View.INVISIBLE);
                    findViewById(R.id.tv_calendar).setVisibility(View.INVISIBLE);

                    // On the 3D tab a fade-out animation also plays on the calendar button after
                    // it is hidden.
                    YoYo.with(Techniques.FadeOut)
                            .duration(500)
                            .playOn(calendarButton);


                    titleText = (!isMyanmarLanguage) ? getResources().getString(R.string.str3d) : b_2.c(getResources().getString(R.string.str3d));

                    titleView.setText(titleText);
                } else if (position == 2) {

                    if (selectedTab == position)
                        return true;

                    switchFragment(new TwoDFragment());

                    selectedTab = position;

                    calendarButton.setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_calendar).setVisibility(View.VISIBLE);

                    titleText = (!isMyanmarLanguage) ? getResources().getString(R.string.str2d) : b_2.c(getResources().getString(R.string.str2d));

                    titleView.setText(titleText);
                }
                // Any position other than 0, 1 or 2 changes nothing but still reports the
                // selection as handled.
                return true;
            }
        });
    }

    /**
     * Replaces whatever fragment is in frag_container with a fade in and fade out; commit
     * schedules the change rather than applying it at once.
     */
    protected void switchFragment(Fragment selectedFragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        ft.replace(R.id.frag_container, selectedFragment);
        ft.commit();
    }

    /**
     * Items are added in the order lottery, 3D, 2D, which gives the positions 0, 1 and 2 that the
     * tab listener tests.
     */
    protected void setupBottomItems() {
        String lottery = (!isMyanmarLanguage) ? getResources().getString(R.string.strlottery) : b_2.c(getResources().getString(R.string.strlottery));
        String _3d = (!isMyanmarLanguage) ? getResources().getString(R.string.str3d) : b_2.c(getResources().getString(R.string.str3d));
        String _2d = (!isMyanmarLanguage) ? getResources().getString(R.string.str2d) : b_2.c(getResources().getString(R.string.str2d));

        AHBottomNavigationItem lotteryItem = new AHBottomNavigationItem(lottery, R.drawable.ic_lottery, R.color.colorPrimary);
        AHBottomNavigationItem _3dItem = new AHBottomNavigationItem(_3d, R.drawable.ic_3d, R.color.colorPrimary);
        AHBottomNavigationItem _2dItem = new AHBottomNavigationItem(_2d, R.drawable.ic_2d, R.color.colorPrimary);

        bottomNavigation.addItem(lotteryItem);
        bottomNavigation.addItem(_3dItem);
        bottomNavigation.addItem(_2dItem);

        bottomNavigation.setDefaultBackgroundColor(Color.parseColor("#FEFEFE"));
        bottomNavigation.setAccentColor(getResources().getColor(R.color.colorAccent));
        bottomNavigation.setInactiveColor(Color.parseColor("#747474"));


        bottomNavigation.setTitleTextSize(24, 24);

        // Needs typeface to be set already, which onCreate does before calling this method.
        bottomNavigation.setTitleTypeface(typeface);

        // Called last, once all three items exist, so the initial fragment and the listener match
        // the finished bar.
        setupBottomNavigation();
    }

    /**
     * Builds the offline notice from its layout; the texts already in the layout are processed
     * only when the language flag is set.
     */
    protected void showNoInternetDialog() {
        noInternetDialog = new AlertDialog.Builder(this).create();
        View v = getLayoutInflater().inflate(R.layout.dialog_need_internet, null);
        TextView noInternetTitle = (TextView) v.findViewById(R.id.tvNeedInternetTitle);
        TextView noInternetContent = (TextView) v.findViewById(R.id.tvNeedInternetContent);
        TextView iKnow = (TextView) v.findViewById(R.id.tvIknow);
        iKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noInternetDialog.dismiss();
            }
        });

        if (isMyanmarLanguage) {
            noInternetTitle.setText(b_2.c(noInternetTitle.getText().toString()));
            noInternetContent.setText(b_2.c(noInternetContent.getText().toString()));
            iKnow.setText(b_2.c(iKnow.getText().toString()));
        }

        fontApplier.applyTypeface(noInternetTitle, typeface);
        fontApplier.applyTypeface(noInternetContent, typeface);
        fontApplier.applyTypeface(iKnow, typeface);
        noInternetDialog.setCancelable(false);
        noInternetDialog.getWindow().setWindowAnimations(R.style.sweet_dialog_animation);
        noInternetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        noInternetDialog.setView(v);
        noInternetDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        realm = Realm.getDefaultInstance();

        isMyanmarLanguage = e.c();

        //handle deep link
        Intent intent = getIntent();
        // An activity started with a "link" extra hands that text on as a URI to whatever app
        // handles viewing it.
        String action = intent.getStringExtra("link");

        if (!(action == null)) {
            Intent deeplink = new Intent(Intent.ACTION_VIEW, Uri.parse(action));
            deeplink.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and selector leaves the system to choose the target from the
            // action, data and BROWSABLE category alone.
            deeplink.setComponent(null);
            deeplink.setSelector(null);
            startActivity(deeplink);
        }

        fontApplier = new FontApplier();
        // The language flag picks between two bundled fonts; the same typeface is used for the
        // title, the tab titles and the dialog.
        typeface = Typeface.createFromAsset(getAssets(), isMyanmarLanguage ? "fonts/unifont.ttf" : "fonts/font.ttf");

        networkChecker = new NetworkChecker(this);

        titleView = (TextView) findViewById(R.id.tb_title);

        fontApplier.applyTypeface(titleView, typeface);

        calendarButton = (ImageView) findViewById(R.id.iv_calendar);
        settingButton = (ImageView) findViewById(R.id.iv_setting);


        bottomNavigation = (AHBottomNavigation) findViewById(R.id.main_btm_nav);

        // Must follow the typeface, title and calendar button setup, because the items and the tab
        // listener use all three.
        setupBottomItems();

        // The notice appears only when offline at launch; connectivity is not checked again later.
        if (!networkChecker.isConnected()) {
            showNoInternetDialog();
        }

        // Both buttons open their screens as new activities on top of this one.
        calendarButton.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, CalendarActivity.class)));
        settingButton.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, SettingActivity.class)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check skips a second close if the instance is already closed.
        if (!realm.isClosed())
            realm.close();
    }
}
