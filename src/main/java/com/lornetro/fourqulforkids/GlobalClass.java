package com.lornetro.fourqulforkids;

import android.app.Application;
import android.graphics.Typeface;

/**
 * Application-wide state. The typefaces are loaded once in onCreate, before any activity starts.
 */
public class GlobalClass extends Application {
    public Typeface fontTrado;
    public Typeface fontTradoSecondary;
    public Typeface fontAnjali;
    public Typeface fontNoorehira;
    public boolean ready;
    /**
     * These defaults have to stay in step with the SettingsPreferences defaults.
     */
    public boolean translationEnabled = false;
    public boolean transliterationEnabled = false;
    public boolean autoplayEnabled = true;
    public int arabicFontIndex;
    public int defaultFontSize = 40;
    public String selectedFontColor;
    public String selectedBackgroundColor;
    public int englishFontIndex;

    /**
     * These two arrays appear to be parallel lists of hex colour choices, each with three entries.
     */
    public String[] fontColors = {"#FFFFFF", "#ff8a00", "#2aff34"};
    public String[] backgroundColors = {"#663891", "#700867", "#2f2080"};

    /**
     * Each size table has six steps, from smallest to largest.
     */
    public final int[] fontSizesSmall = {28, 30, 33, 36, 38, 40};
    public final int[] fontSizesMedium = {34, 36, 38, 40, 42, 44};
    public final int[] fontSizesTiny = {18, 19, 21, 22, 24, 26};
    public final int[] fontSizesLarge = {44, 48, 53, 55, 57, 60};
    public final int[] fontSizesXLarge = {58, 61, 64, 67, 70, 73};
    public final int[] fontSizesCompact = {27, 29, 31, 33, 35, 40};
    public final int[] fontSizesBold = {44, 50, 56, 58, 64, 68};
    public final int[] fontSizesHuge = {60, 64, 68, 72, 76, 80};
    public final int[] fontSizesSpacious = {22, 26, 32, 36, 40, 44};

    /**
     * ****** Load Fonts ******
     */
    private void loadFonts() {
        // Typeface.createFromAsset throws if the asset is missing, which would crash the app at
        // startup.
        fontTrado = Typeface.createFromAsset(this.getAssets(), "trado.ttf");
        fontTradoSecondary = Typeface.createFromAsset(this.getAssets(), "trado.ttf");
        fontAnjali = Typeface.createFromAsset(this.getAssets(), "AnjaliOldLipi.ttf");
        fontNoorehira = Typeface.createFromAsset(this.getAssets(), "noorehira.ttf");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        loadFonts();
    }
}
