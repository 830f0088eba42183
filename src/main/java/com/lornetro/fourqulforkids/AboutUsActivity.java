package com.lornetro.fourqulforkids;

import android.app.Activity;
import android.os.Bundle;

/**
 * A plain screen with a short text about the app.
 */
public class AboutUsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The text comes from the about_us layout; nothing else is set up.
        setContentView(R.layout.about_us);
    }
}
