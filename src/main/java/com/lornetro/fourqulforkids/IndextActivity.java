/*
 * Home screen activity. It goes fullscreen, picks one of two layouts from the display's pixel
 * size, opens the tutorial pager on first run only, and adds a tap-to-enter view to its layout.
 * The public methods that take a View act as click handlers: they open the about screen, a share
 * chooser, the tutorial, or the reader activity for a chosen surah. First-run state lives in
 * SettingsPreferences, and the shared GlobalClass comes from the application context.
 */
package com.lornetro.fourqulforkids;

import app.widget.tap.TapToEnterView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralsanor.settings.SettingsPreferences;
import com.ralsanor.viewpager.ViewPager_Instructions;

public class IndextActivity extends Activity {

    TapToEnterView tapToEnterView;
    RelativeLayout tapToEnterLayout;

    GlobalClass app;

    ImageView yellowCloud;

    ImageView greenCloud;
    ImageView orangeCloud;

    boolean firstRun;

    SettingsPreferences settings;
    /**
     * Body text for the share intent; Share sets the subject separately.
     */
    String sharetext = "I just found this perfect Islamic App for kids learning \"4 Qul for Kids\" on Play Store - Download Free Now\nhttps://play.google.com/store/apps/details?id=com.lornetro.fourqulforkids";

    public void AboutUs(View view) {
        startActivity(new Intent(this, AboutUsActivity.class));
    }

    public void Share(View view) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "4 Qul for Kids");
        sendIntent.putExtra(Intent.EXTRA_TEXT,sharetext);
        // createChooser shows the system picker each time instead of letting a default app take
        // the intent.
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    public void UserBar(View view)
    {
        startActivity(new Intent(this, ViewPager_Instructions.class));
    }
    public void onButtonClick(View view) {
        // The clicked view's tag must hold a decimal number. With no tag, getTag().toString()
        // throws, and with non-numeric text parseInt throws NumberFormatException.
        Integer surahNumber = Integer.parseInt(view.getTag().toString());

        Intent nextActivity = null;
        if (surahNumber == null) return;
        // Tags map in reverse to the Number extra passed to MainActivityRalsaNor: tag 1 sends 4, 2
        // sends 3, 3 sends 2 and 4 sends 1. Any other number starts nothing.
        switch (surahNumber) {
            case 1:
                nextActivity = new Intent(this, MainActivityRalsaNor.class);
                nextActivity.putExtra("Number", 4);
                startActivity(nextActivity);
                break;
            case 2:
                nextActivity = new Intent(this, MainActivityRalsaNor.class);
                nextActivity.putExtra("Number", 3);
                startActivity(nextActivity);
                break;
            case 3: {
                nextActivity = new Intent(this, MainActivityRalsaNor.class);
                nextActivity.putExtra("Number", 2);
                startActivity(nextActivity);
                break;
            }
            case 4: {
                nextActivity = new Intent(this, MainActivityRalsaNor.class);
                nextActivity.putExtra("Number", 1);
                startActivity(nextActivity);
                break;
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, so the title bar is dropped
        // here, ahead of the layout choice below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        settings = new SettingsPreferences(this);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        // activity_main_s3 is used for 720x1280, 540x960 and any screen at least 1080 wide and at
        // most 1920 high. So 1080x1920 gets it, while 1080x2340 or 800x1280 fall through to
        // activity_main.
        if ((widthPixels == 720) && (heightPixels == 1280 )){
            setContentView(R.layout.activity_main_s3);
        }else if((widthPixels >= 1080) && (heightPixels <= 1920) ){
            setContentView(R.layout.activity_main_s3);
        }else if((widthPixels == 540) && (heightPixels == 960) ){
            setContentView(R.layout.activity_main_s3);
        }  else{
            setContentView(R.layout.activity_main);
        }


        // Runs on the first start only: the flag is saved as false before the tutorial opens.
        firstRun = settings.isFirstTime();
        if(firstRun){
            settings.setFirstTime(false);
            startActivity(new Intent(this, ViewPager_Instructions.class));
        }

        // The cast requires GlobalClass to be the app's Application class; otherwise it throws
        // ClassCastException.
        app = (GlobalClass) getApplicationContext();

        /*********** Tap to start layout **********/

        tapToEnterView = new TapToEnterView(this);
        // tap_to_enter_layout must exist in whichever layout was chosen above; otherwise
        // findViewById returns null and addView throws.
        tapToEnterLayout = (RelativeLayout) findViewById(R.id.tap_to_enter_layout);
        tapToEnterLayout.addView(tapToEnterView);

        yellowCloud = (ImageView) findViewById(R.id.yellow_Cloud);
        greenCloud = (ImageView) findViewById(R.id.green_cloud);
        orangeCloud = (ImageView) findViewById(R.id.orange_Cloud);
   }
}
