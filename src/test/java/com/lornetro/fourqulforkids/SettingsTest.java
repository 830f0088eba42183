/*
 * Robolectric tests of SettingsActivity: the preview reacting to the seek bar and to the
 * tag-numbered option buttons, and what Save and Reset store through SettingsPreferences. The
 * sizes are read with getTextSize, which returns pixels, so the expected numbers depend on the
 * display density Robolectric emulates. The last test checks the size tables for each stored
 * device class.
 */
package com.lornetro.fourqulforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.SeekBar;

import com.ralsanor.settings.SettingsPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Finds an option button by its String tag anywhere under the content view. If a tag were
     * duplicated, the first view the search reaches would be clicked.
     */
    private static void tap(SettingsActivity settings, int tag) {
        settings.findViewById(android.R.id.content).findViewWithTag(String.valueOf(tag)).performClick();
    }

    private static float arabicSize(SettingsActivity settings) {
        return settings.arabicText.getTextSize();
    }

    @Test
    public void previewShowsSettingsAndSaveStoresTheChanges() {
        SettingsActivity settings = open();
        // Preview values on fresh storage. They differ from the 30 and 19 that Reset stores, so
        // the preview sizes come from a table chosen by seek position, device class and face.
        assertEquals(2, settings.seekBar.getProgress());
        assertEquals(38f, arabicSize(settings), 0f);
        assertEquals(21f, settings.translationText.getTextSize(), 0f);
        assertEquals(0xFF663891, ((ColorDrawable) settings.textLayout.getBackground()).getColor());

        ((SeekBar) settings.findViewById(R.id.seek_bar)).setProgress(4);
        assertEquals(42f, arabicSize(settings), 0f);
        assertEquals(24f, settings.translationText.getTextSize(), 0f);
        // The asserts below expect these taps to set the text colour, the background, the face and
        // the toggles. The face change drops Arabic from 42 to 38, while English stays at 24.
        tap(settings, 5);
        tap(settings, 9);
        tap(settings, 10);
        tap(settings, 11);
        tap(settings, 12);
        tap(settings, 15);
        assertEquals(0xFFFF8A00, settings.arabicText.getCurrentTextColor());
        assertEquals(0xFF2F2080, ((ColorDrawable) settings.textLayout.getBackground()).getColor());
        assertEquals(38f, arabicSize(settings), 0f);

        // Save finishes the screen and stores what the preview shows: seek index 4, sizes 38 and
        // 24, face 2, and the colours as lower-case hex.
        settings.onSaveButtonClick(null);
        assertTrue(settings.isFinishing());
        // A new SettingsPreferences reads the values back from storage, not from the activity's
        // fields.
        SettingsPreferences stored = new SettingsPreferences(settings);
        HashMap<String, Integer> font = stored.getFontSettings();
        assertEquals(4, (int) font.get("fontIndex"));
        assertEquals(38, (int) font.get("fontArabic"));
        assertEquals(24, (int) font.get("fontEnglish"));
        assertEquals(2, (int) font.get("faceArabic"));
        assertEquals("#ff8a00", stored.getColorSettings().get("fontColor"));
        assertEquals("#2f2080", stored.getColorSettings().get("backgrndColor"));
        HashMap<String, Boolean> toggles = stored.getToggleSettings();
        assertFalse(toggles.get("translation"));
        assertTrue(toggles.get("transliteration"));
        assertFalse(toggles.get("autoplay"));
    }

    @Test
    public void resetStoresTheDefaults() {
        // Non-default values are stored first, so Reset has to overwrite every field checked
        // below.
        new SettingsPreferences(RuntimeEnvironment.getApplication())
                .saveDisplaySettings(5, 44, 26, "#2aff34", "#700867", false, true, true, 3);
        SettingsActivity settings = open();
        settings.onResetButtonClick(null);
        assertTrue(settings.isFinishing());
        SettingsPreferences stored = new SettingsPreferences(settings);
        HashMap<String, Integer> font = stored.getFontSettings();
        assertEquals(1, (int) font.get("fontIndex"));
        assertEquals(30, (int) font.get("fontArabic"));
        assertEquals(19, (int) font.get("fontEnglish"));
        assertEquals("#FFFFFF", stored.getColorSettings().get("fontColor"));
        assertEquals("#663891", stored.getColorSettings().get("backgrndColor"));
        assertTrue(stored.getToggleSettings().get("translation"));
        assertFalse(stored.getToggleSettings().get("transliteration"));
    }

    @Test
    public void sizeTablesFollowTheDeviceClassAndTheFace() {
        // Index i of each array belongs to devices[i]. face1 holds the sizes of the face shown on
        // opening, and face3 those after tapping tag 16.
        String[] devices = {"small", "medium", "large"};
        float[] face1 = {38, 64, 68};
        float[] face3 = {33, 53, 56};
        float[] english = {21, 31, 32};
        for (int i = 0; i < devices.length; i++) {
            // The device class has to be stored before open(), because the activity reads it when
            // it is created.
            new SettingsPreferences(RuntimeEnvironment.getApplication()).setDevice(devices[i]);
            SettingsActivity settings = open();
            assertEquals(face1[i], arabicSize(settings), 0f);
            assertEquals(english[i], settings.translationText.getTextSize(), 0f);
            tap(settings, 16);
            assertEquals(face3[i], arabicSize(settings), 0f);
            assertEquals(0, settings.arabicText.getPaddingTop());
        }
    }
}
