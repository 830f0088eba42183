/*
 * Shows an animated splash screen, records a device size class in SettingsPreferences, and opens
 * IndextActivity once the user taps and READ_PHONE_STATE is granted. onCreate picks one of two
 * layouts by screen pixel size, runs checkCountry, reads the device class from a text view in the
 * chosen layout, and sets up the cloud, rotation and blink animations. onResume and onPause start
 * and stop the tap view and the cloud animations as a pair. A tap either asks for the permission,
 * with the result continuing in onRequestPermissionsResult, or moves on at once.
 */
package com.lornetro.fourqulforkids;

import app.widget.tap.TapToEnterView;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.ralsanor.settings.SettingsPreferences;

import java.util.Locale;

public class SplashActivity extends Activity implements Animation.AnimationListener {
    RelativeLayout tapLayout;
    ImageView chandImage;
    TapToEnterView tapToEnterView;

    ImageView cloud1;
    ImageView cloud2;

    TextView tapText;
    Animation blinkAnimation;
    TranslateAnimation cloud1Animation;
    TranslateAnimation cloud2Animation;

    SettingsPreferences preferences;

    /**
     * Text of the layout's device view; SettingsActivity compares it with small, medium and large
     * to choose its size tables.
     */
    String deviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        // Pixel sizes are for the current orientation. For example, 1080x1920 matches the second
        // test, 1440x2560 does not because its height is over 1920, and 800x1280 matches none and
        // gets the default layout.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // These screen sizes use the alternate splash layout
        if (
            (
                width == 720 && height == 1280
            ) ||
            (
                width >= 1080 && height <= 1920
            ) ||
            (
                width == 540 && height == 960
            )
        ) {
            setContentView(R.layout.activity_splash_s3);
        }
        else {
            setContentView(R.layout.activity_splash);
        }

        preferences = new SettingsPreferences(this);

        // Runs before the views are read; it needs only the telephony service.
        checkCountry();

        // The device class comes from the layout's own text, so whichever layout is loaded decides
        // which size tables SettingsActivity uses.
        deviceName = ((TextView)findViewById(R.id.activity_device)).getText().toString();
        preferences.setDevice(deviceName);

        tapLayout = (RelativeLayout) findViewById(R.id.tap_to_enter_layout);
        chandImage = (ImageView) findViewById(R.id.chand);
        tapToEnterView = new TapToEnterView(this);

        cloud1 = (ImageView) findViewById(R.id.cloud1);
        cloud2 = (ImageView) findViewById(R.id.cloud2);
        // cloud1 moves from one of its own widths to the left to five widths to the right; REVERSE
        // makes each repeat glide back, taking 15 seconds per pass.
        cloud1Animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f,
                     Animation.RELATIVE_TO_SELF, 5.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                     Animation.RELATIVE_TO_SELF, 0.0f);
        cloud1Animation.setDuration(15000);
        cloud1Animation.setRepeatMode(Animation.REVERSE);
        cloud1Animation.setRepeatCount(3000);

        // cloud2 runs from its start to six of its own widths to the left, in the opposite
        // direction to cloud1.
        cloud2Animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -6.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        cloud2Animation.setDuration(15000);
        cloud2Animation.setRepeatMode(Animation.REVERSE);
        cloud2Animation.setRepeatCount(3000);

        // The tap view is added here, while it is started and stopped in onResume and onPause.
        tapLayout.addView(tapToEnterView);

        // Swings the image from 0 to 30 degrees and back over 5 seconds, repeating without end.
        ObjectAnimator rotator = ObjectAnimator.ofFloat(chandImage, "rotation", new float[]{0.0f, 30.0f, 0.0f});
        rotator.setRepeatCount(ObjectAnimator.INFINITE);
        rotator.setRepeatMode(-1);
        rotator.setDuration(5000L).start();

        tapText = (TextView) findViewById(R.id.tap);
        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink_anim);
        blinkAnimation.setAnimationListener(this);

        tapText.startAnimation(blinkAnimation);

        tapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permission, API 23 and later show a request with code 1, and the tap
                // ends here; the result callback then continues.
                if (SplashActivity.this.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                    }
                    return;
                }
                else {
                    // finish removes the splash from the back stack, so Back does not return to
                    // it.
                    startActivity(new Intent(getApplicationContext(), IndextActivity.class));
                    finish();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // Only request code 1 is handled; a denial or an empty result leaves the user on
                // the splash to tap again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(getApplicationContext(), IndextActivity.class));
                    finish();
                }
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting these here and stopping them in onPause keeps the animations running only while
        // the screen is visible.
        tapToEnterView.start();

        cloud1.startAnimation(cloud1Animation);
        cloud2.startAnimation(cloud2Animation);
    }

    @Override
    protected void onPause() {
        super.onPause();
        tapToEnterView.stop();

        cloud1.clearAnimation();
        cloud2.clearAnimation();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    // Sets the application flag when the SIM or network country is in the list
    public void checkCountry() {
        String[] countries = {"il", "gq", "ag", "ga", "bw", "by", "ib", "uy", "mu", "kn",
                "mf", "pa", "mx", "nc", "cw", "gu", "dm", "bg", "gd", "kz", "ly", "lc", "ve",
                "ir", "ro", "cr", "mp", "sr", "ai", "br", "vc", "me", "tc", "za", "pe", "mk",
                "co", "az", "rs", "th", "cu", "tn", "do", "tl", "ck", "jm", "cn", "ec", "mv",
                "tm", "ms", "bz", "ba", "pw", "gy", "as", "al", "na", "sv", "ua", "to", "dz",
                "xk", "pm", "eg", "bt", "ws", "ao", "lk", "py", "jo", "ki", "ge", "nu", "am",
                "mn", "sz", "ma", "gt", "sy", "nr", "id", "bo", "vu", "fj", "cg", "cd", "iq",
                "hn", "ph", "cv", "in", "wf", "uz", "vn", "md", "sb", "tv", "ni", "gh", "la",
                "pk", "ng", "pg", "dj", "eh", "mh", "sh", "sd", "kg", "kh", "st", "cm", "tj",
                "ye", "fm", "mr", "ls", "td", "bd", "sn", "gm", "ke", "kp", "tz", "ci", "zm",
                "bj", "ug", "rw", "sl", "mm", "bf", "np", "km", "ht", "mz", "et", "tg", "ml",
                "gw", "gn", "tk", "mg", "af", "sd", "mw", "ne", "cf", "er", "lr", "so", "bi",
                "zw", "cg", "yt", "mc", "bl", "mf", "va", "io"};

        // The SIM's country is preferred, and the network country is used only when the SIM value
        // is empty.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String simCountry = telephonyManager.getSimCountryIso();

        String currentCountry = "";
        if (simCountry.equals("")) {
            currentCountry = telephonyManager.getNetworkCountryIso();
        }
        else {
            currentCountry = simCountry;
        }

        // Lowercasing with Locale.US keeps codes such as "IN" from turning into a dotless i under
        // a Turkish default locale.
        currentCountry = currentCountry.toLowerCase(Locale.US);

        // Scans the whole list: a match sets the flag to true, and no match leaves it as it was,
        // since nothing here sets it to false.
        for (int index = 0; index < countries.length; index++) {
            if (currentCountry.equals(countries[index])) {
                ((GlobalClass)getApplication()).ready = true;
            }
        }
    }
}
