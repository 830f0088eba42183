/*
 * Application subclass that holds app-wide display state: typefaces loaded from assets once at
 * process start, toggles for translation, transliteration and autoplay, color choices and font
 * sizes. Activities get it by casting the application context, as IndextActivity does, and read or
 * write the public fields directly. All screens therefore share one copy for the life of the
 * process.
 */
package com.lornetro.fourqulforkids;

import android.app.Application;
import android.graphics.Typeface;

public class GlobalClass extends Application {
    public Typeface arabicFont;
    public Typeface fontTradoSecondary;
    public Typeface fontAnjali;
    public Typeface fontNoorehira;
    public boolean ready;
    public boolean translationEnabled = false;
    public boolean transliterationEnabled = false;
    public boolean autoplayEnabled = true;
    public int arabicFontSize;
    public int arabicPaddingTop = 40;
    public String selectedFontColor;
    public String selectedBackgroundColor;
    public int englishFontSize;

    /**
     * Two lists of three color strings each, one for text and one for backgrounds.
     */
    public String[] fontColors = {"#FFFFFF", "#ff8a00", "#2aff34"};
    public String[] backgroundColors = {"#663891", "#700867", "#2f2080"};

    /**
     * Each size table has six steps, from smallest to largest: per device class, one for Arabic
     * face 1, one for faces 2 and 3, and one for English.
     */
    public final int[] smallFace2Sizes = {28, 30, 33, 36, 38, 40};
    public final int[] smallFace1Sizes = {34, 36, 38, 40, 42, 44};
    public final int[] smallEnglishSizes = {18, 19, 21, 22, 24, 26};
    public final int[] mediumFace2Sizes = {44, 48, 53, 55, 57, 60};
    public final int[] mediumFace1Sizes = {58, 61, 64, 67, 70, 73};
    public final int[] mediumEnglishSizes = {27, 29, 31, 33, 35, 40};
    public final int[] largeFace2Sizes = {44, 50, 56, 58, 64, 68};
    public final int[] largeFace1Sizes = {60, 64, 68, 72, 76, 80};
    public final int[] largeEnglishSizes = {22, 26, 32, 36, 40, 44};

    /**
     * ****** Load Fonts ******
     */
    private void loadFonts() {
        // createFromAsset reads a font file bundled in the app's assets and throws if the file is
        // missing, which would fail onCreate and so app start. fontTradoSecondary loads the same
        // file into a separate Typeface object.
        arabicFont = Typeface.createFromAsset(this.getAssets(), "trado.ttf");
        fontTradoSecondary = Typeface.createFromAsset(this.getAssets(), "trado.ttf");
        fontAnjali = Typeface.createFromAsset(this.getAssets(), "AnjaliOldLipi.ttf");
        fontNoorehira = Typeface.createFromAsset(this.getAssets(), "noorehira.ttf");
    }

    @Override
    public void onCreate() {
        // Fonts load right after super.onCreate. This runs before any activity is created, so
        // activities can read the typeface fields already set.
        super.onCreate();
        loadFonts();
    }
}
