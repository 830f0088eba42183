/*
 * Thin wrapper over one private SharedPreferences file named SettingsPref. It stores the device
 * class, the first-run flag and the reader's display settings. Each setter writes through a single
 * shared Editor and commits at once. The getters return new maps filled with stored values or with
 * defaults.
 */
package com.ralsanor.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SettingsPreferences {
	Context context;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	int mode = Context.MODE_PRIVATE;

	public SettingsPreferences(Context c) {
		this.context = c;
		prefs = context.getSharedPreferences("SettingsPref", mode);
		// The one editor lives as long as this object, and each setter commits its own changes, so
		// no put waits for a later call to be saved.
		editor = prefs.edit();
	}

	public String getDevice() {
		// Returns small until setDevice stores a value.
		return prefs.getString("device", "small");
	}

	/**
	 * All nine values are written in one commit. The autoplay key here is the same one setAutoplay
	 * writes.
	 */
	public void saveDisplaySettings(int fontIndex, int fontSizeArabic, int fontSizeEnglish,
	                                String selectedFontColor, String selectedBackgroundColor,
	                                boolean translation, boolean transliteration, boolean autoplay, int faceTypeArabic) {
		editor.putInt("fontIndex", fontIndex);
		editor.putInt("fontArabic", fontSizeArabic);
		editor.putInt("fontEnglish", fontSizeEnglish);
		editor.putString("fontColor", selectedFontColor);
		editor.putString("backgrndColor", selectedBackgroundColor);
		editor.putBoolean("translation", translation);
		editor.putBoolean("transliteration", transliteration);
		editor.putBoolean("autoplay", autoplay);
		editor.putInt("faceArabic", faceTypeArabic);
		// commit writes synchronously on the calling thread; its boolean result is ignored here.
		editor.commit();
	}

	public void setDevice(String device) {
		editor.putString("device", device);
		editor.commit();
	}

	public void setFirstTime(boolean firstTime) {
		editor.putBoolean("firstTime", firstTime);
		editor.commit();
	}

	public void setAutoplay(boolean enabled){
		editor.putBoolean("autoplay", enabled);
		editor.commit();
	}

	public boolean isFirstTime() {
		// True on a fresh install, until setFirstTime(false) is saved.
		return prefs.getBoolean("firstTime", true);
	}

	public HashMap<String, Boolean> getToggleSettings() {
		HashMap<String, Boolean> toggleData = new HashMap<>();

		// Each toggle has its own default: translation true, transliteration false, autoplay true.
		// GlobalClass, by contrast, starts translationEnabled as false.
		toggleData.put("translation", prefs.getBoolean("translation", true));
		toggleData.put("transliteration", prefs.getBoolean("transliteration", false));
		toggleData.put("autoplay", prefs.getBoolean("autoplay", true));

		return toggleData;
	}

	public HashMap<String, Integer> getFontSettings() {
		HashMap<String, Integer> fontData = new HashMap<>();

		// -1 for fontIndex and lastRead, and 0 for both sizes, mark values never saved; faceArabic
		// defaults to face 1. No method in this class writes lastRead.
		fontData.put("fontIndex", prefs.getInt("fontIndex", -1));
		fontData.put("fontArabic", prefs.getInt("fontArabic", 0));
		fontData.put("fontEnglish", prefs.getInt("fontEnglish", 0));
		fontData.put("lastRead", prefs.getInt("lastRead", -1));
		fontData.put("faceArabic", prefs.getInt("faceArabic", 1));

		return fontData;
	}

	public HashMap<String, String> getColorSettings() {
		HashMap<String, String> colorData = new HashMap<>();

		// Unsaved colors come back as empty strings, not null.
		colorData.put("fontColor", prefs.getString("fontColor", ""));
		colorData.put("backgrndColor", prefs.getString("backgrndColor", ""));

		return colorData;
	}
}
