/*
 * Shows a live preview of the reading display settings and saves them. onCreate binds the views
 * and calls loadSettings, which reads toggles, colors and font choices from SettingsPreferences,
 * picks size tables from GlobalClass by the stored device class, and applies everything to the
 * preview text, seek bar and check images. The seek bar and tagged buttons then change the fields
 * in place and restyle the preview, but nothing is stored until save or reset passes every field
 * to saveDisplaySettings and closes the activity. loadSettings also writes the chosen Arabic font,
 * padding and sizes onto the shared GlobalClass instance, where they outlive this activity.
 */
package com.lornetro.fourqulforkids;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralsanor.settings.SettingsPreferences;

import java.util.HashMap;

public class SettingsActivity extends Activity implements SeekBar.OnSeekBarChangeListener {
    boolean translation = true;
    boolean transliteration = false;
    /**
     * Index into both selectedSizes and englishSizes, and also the seek bar position; -1 means no
     * stored index, and loadSettings replaces it with 2.
     */
    int fontIndex = -1;
    int arabicFontSize;
    int englishFontSize;
    String fontColor;
    String backgroundColor;
    SeekBar seekBar;
    TextView arabicText;
    TextView translationText;
    ImageView translationImage;
    ImageView transliterationImage;
    LinearLayout textLayout;
    ImageView autoplayImage;
    boolean autoplay;

    Typeface typeface;
    String fontFileName = "helvetica.ttf";

    /**
     * Arabic face choice 1, 2 or 3: face 1 uses sizesFace1, faces 2 and 3 share sizesFace2, and
     * only face 2 gets top padding.
     */
    int arabicFace = 1;

    /**
     * Stays empty until loadSettings picks a device table, so indexing it earlier, or after an
     * unmatched device string or face, throws ArrayIndexOutOfBoundsException.
     */
    int[] selectedSizes = new int[0];

    int[] sizesFace2 = new int[0];
    int[] sizesFace1 = new int[0];

    int[] englishSizes = new int[0];

    int mediumArabicSize;
    int mediumEnglishSize;

    /**
     * Top padding for the Arabic text, used only with face 2; loadSettings replaces it with 40, 50
     * or 30 according to the device class.
     */
    int fontPaddingTop = 15;

    int smallArabicSize;
    int smallEnglishSize;

    int largeArabicSize;
    int largeEnglishSize;

    SettingsPreferences preferences;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.settings);

        typeface = Typeface.createFromAsset(getAssets(), fontFileName);

        preferences = new SettingsPreferences(this);


        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        // The activity itself is the listener, so a later setProgress that changes the value also
        // runs onProgressChanged.
        seekBar.setOnSeekBarChangeListener(this);

        arabicText = (TextView) findViewById(R.id.txt_arabic);
        translationText = (TextView) findViewById(R.id.txt_trans);
        textLayout = (LinearLayout) findViewById(R.id.txt_layout);
        translationImage = (ImageView) findViewById(R.id.img_translation);
        transliterationImage = (ImageView) findViewById(R.id.img_transliteration);
        autoplayImage = (ImageView) findViewById(R.id.image_autoplay);

        // Must run after every view lookup and after preferences is created, because it writes
        // straight into those views.
        loadSettings();
    }

    public void loadSettings() {
        String device = preferences.getDevice();
        HashMap<String, Boolean> toggle = preferences.getToggleSettings();
        HashMap<String, String> display = preferences.getColorSettings();
        HashMap<String, Integer> font = preferences.getFontSettings();

        // Each value is unboxed, so a key missing from any map makes get return null and the
        // assignment throw NullPointerException.
        translation = toggle.get("translation");
        transliteration = toggle.get("transliteration");
        autoplay = toggle.get("autoplay");

        fontColor = display.get("fontColor");
        backgroundColor = display.get("backgrndColor");

        fontIndex = font.get("fontIndex");
        arabicFontSize = font.get("fontArabic");
        englishFontSize = font.get("fontEnglish");
        arabicFace = font.get("faceArabic");

        // A stored -1 falls back to index 2, so the sizes are read from position 2 of each table.
        if (fontIndex == -1) {
            fontIndex = 2;
        }

        // The device string is stored by the splash screen; any value other than small, medium or
        // large leaves the size arrays empty, and the indexing further down throws.
        if (device.equals("small")) {
            fontPaddingTop = 40;
            sizesFace2 = ((GlobalClass)getApplication()).smallFace2Sizes;
            sizesFace1 = ((GlobalClass)getApplication()).smallFace1Sizes;

            englishSizes = ((GlobalClass)getApplication()).smallEnglishSizes;
        }
        else if (device.equals("medium")) {
            fontPaddingTop = 50;
            sizesFace2 = ((GlobalClass)getApplication()).mediumFace2Sizes;
            sizesFace1 = ((GlobalClass)getApplication()).mediumFace1Sizes;

            englishSizes = ((GlobalClass)getApplication()).mediumEnglishSizes;
        }
        else if (device.equals("large")) {
            fontPaddingTop = 30;
            sizesFace2 = ((GlobalClass)getApplication()).largeFace2Sizes;
            sizesFace1 = ((GlobalClass)getApplication()).largeFace1Sizes;

            englishSizes = ((GlobalClass)getApplication()).largeEnglishSizes;
        }

        // Each face branch chooses the size table and also stores the font and padding on the
        // application object, keeping the preview and the shared state in step.
        if (arabicFace == 1) {
            selectedSizes = sizesFace1;

            ((GlobalClass) getApplication()).arabicPaddingTop = 0;
            ((GlobalClass) getApplication()).arabicFont = ((GlobalClass) getApplication()).fontTradoSecondary;

            arabicText.setPadding(0, 0, 0, 0);
            arabicText.setTypeface(((GlobalClass) getApplication()).fontTradoSecondary);
        }
        else if (arabicFace == 2) {
            selectedSizes = sizesFace2;

            ((GlobalClass) getApplication()).arabicPaddingTop = fontPaddingTop;
            ((GlobalClass) getApplication()).arabicFont = ((GlobalClass) getApplication()).fontAnjali;

            arabicText.setPadding(0, fontPaddingTop, 0, 0);
            arabicText.setTypeface(((GlobalClass) getApplication()).fontAnjali);
        }
        else if (arabicFace == 3) {
            selectedSizes = sizesFace2;

            ((GlobalClass) getApplication()).arabicPaddingTop = 0;
            ((GlobalClass) getApplication()).arabicFont = ((GlobalClass) getApplication()).fontNoorehira;

            arabicText.setPadding(0, 0, 0, 0);
            arabicText.setTypeface(((GlobalClass) getApplication()).fontNoorehira);
        }

        if (fontIndex == -1) {
            arabicFontSize = mediumArabicSize;
            englishFontSize = mediumEnglishSize;

            fontIndex = 2;
            arabicFontSize = selectedSizes[fontIndex];
            englishFontSize = englishSizes[fontIndex];

            ((GlobalClass) getApplication()).arabicFontSize = selectedSizes[fontIndex];
            ((GlobalClass) getApplication()).englishFontSize = englishSizes[fontIndex];

            arabicFontSize = selectedSizes[fontIndex];
            englishFontSize = englishSizes[fontIndex];
        }
        else {
            // Example: with face 1 and fontIndex 2, the Arabic size is sizesFace1[2] and the
            // English size is englishSizes[2], and both are also copied to GlobalClass.
            arabicFontSize = selectedSizes[fontIndex];
            englishFontSize = englishSizes[fontIndex];

            ((GlobalClass) getApplication()).arabicFontSize = selectedSizes[fontIndex];
            ((GlobalClass) getApplication()).englishFontSize = englishSizes[fontIndex];
        }

        // With a single argument, setTextSize treats the value as scaled pixels (sp).
        arabicText.setTextSize(arabicFontSize);
        translationText.setTextSize(englishFontSize);

        // The seek bar's maximum must stay within the shortest size table, or dragging to the end
        // throws in onProgressChanged.
        seekBar.setProgress(fontIndex);

        // An empty stored color falls back to the first entry of the application's list;
        // Color.parseColor throws IllegalArgumentException for any string it cannot parse.
        if (fontColor.equals("")) {
            fontColor = ((GlobalClass) getApplication()).fontColors[0];
        }
        arabicText.setTextColor(Color.parseColor(fontColor));
        translationText.setTextColor(Color.parseColor(fontColor));
        if (backgroundColor.equals("")) {
            backgroundColor = ((GlobalClass) getApplication()).backgroundColors[0];
        }
        textLayout.setBackgroundColor(Color.parseColor(backgroundColor));

        // Each check image mirrors its loaded toggle, so the image and the boolean start out in
        // agreement.
        if (translation) {
            translationImage.setImageResource(R.drawable.check);
        }
        else {
            translationImage.setImageResource(R.drawable.uncheck);
        }

        if (transliteration) {
            transliterationImage.setImageResource(R.drawable.check);
        }
        else {
            transliterationImage.setImageResource(R.drawable.uncheck);
        }

        if (autoplay) {
            autoplayImage.setImageResource(R.drawable.check);
        }
        else {
            autoplayImage.setImageResource(R.drawable.uncheck);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is used directly as the table index; only the preview changes here, and
        // preferences stay untouched until save.
        fontIndex = progress;

        arabicFontSize = selectedSizes[fontIndex];
        englishFontSize = englishSizes[fontIndex];

        arabicText.setTextSize(arabicFontSize);
        translationText.setTextSize(englishFontSize);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Shared click handler. The view's tag must parse as an integer: a missing tag throws
     * NullPointerException and a non-numeric one throws NumberFormatException. Only cases 1 to 3
     * break out to the resizing at the end; every other case returns after its own update, and
     * unknown ids do nothing.
     */
    public void onButtonClick(View v) {
        // The view's tag selects the action
        Integer id = Integer.parseInt(v.getTag().toString());
        if (id == null) {
            return;
        }

        switch (id) {
            case 1:
                arabicFontSize = smallArabicSize;
                englishFontSize = smallEnglishSize;
                break;

            case 2:
                arabicFontSize = mediumArabicSize;
                englishFontSize = mediumEnglishSize;
                break;

            case 3:
                arabicFontSize = largeArabicSize;
                englishFontSize = largeEnglishSize;
                break;

            // Cases 4 to 6 pick font colors 0 to 2 of the application's list, and cases 7 to 9
            // pick background colors 0 to 2.
            case 4:
                fontColor = ((GlobalClass)getApplication()).fontColors[0];
                arabicText.setTextColor(Color.parseColor(fontColor));
                translationText.setTextColor(Color.parseColor(fontColor));
                return;

            case 5:
                fontColor = ((GlobalClass)getApplication()).fontColors[1];
                arabicText.setTextColor(Color.parseColor(fontColor));
                translationText.setTextColor(Color.parseColor(fontColor));
                return;

            case 6:
                fontColor = ((GlobalClass)getApplication()).fontColors[2];
                arabicText.setTextColor(Color.parseColor(fontColor));
                translationText.setTextColor(Color.parseColor(fontColor));
                return;

            case 7:
                backgroundColor = ((GlobalClass)getApplication()).backgroundColors[0];
                textLayout.setBackgroundColor(Color.parseColor(backgroundColor));
                return;

            case 8:
                backgroundColor = ((GlobalClass)getApplication()).backgroundColors[1];
                textLayout.setBackgroundColor(Color.parseColor(backgroundColor));
                return;

            case 9:
                backgroundColor = ((GlobalClass)getApplication()).backgroundColors[2];
                textLayout.setBackgroundColor(Color.parseColor(backgroundColor));
                return;

            // Cases 10 to 12 flip their flag and swap the image, so the shown state always matches
            // the field that save will write.
            case 10:
                if (translation) {
                    translation = false;
                    translationImage.setImageResource(R.drawable.uncheck);
                }
                else {
                    translation = true;
                    translationImage.setImageResource(R.drawable.check);
                }
                return;

            case 11:
                if (transliteration) {
                    transliteration = false;
                    transliterationImage.setImageResource(R.drawable.uncheck);
                }
                else {
                    transliteration = true;
                    transliterationImage.setImageResource(R.drawable.check);
                }
                return;

            case 12:
                if (autoplay) {
                    autoplay = false;
                    autoplayImage.setImageResource(R.drawable.uncheck);
                }
                else {
                    autoplay = true;
                    autoplayImage.setImageResource(R.drawable.check);
                }
                return;

            // Cases 14 to 16 switch face but keep fontIndex; for example, fontIndex 3 followed by
            // case 15 gives sizesFace2[3]. The English size stays as it is because its table does
            // not depend on the face.
            case 14:
                arabicFace = 1;
                selectedSizes = sizesFace1;

                arabicFontSize = selectedSizes[fontIndex];
                arabicText.setTextSize(arabicFontSize);

                arabicText.setPadding(0, 0, 0, 0);
                arabicText.setTypeface(((GlobalClass) getApplication()).fontTradoSecondary);
                return;
            case 15:
                arabicFace = 2;
                selectedSizes = sizesFace2;

                arabicFontSize = selectedSizes[fontIndex];
                arabicText.setTextSize(arabicFontSize);

                arabicText.setPadding(0, fontPaddingTop, 0, 0);
                arabicText.setTypeface(((GlobalClass) getApplication()).fontAnjali);
                return;
            case 16:
                arabicFace = 3;
                selectedSizes = sizesFace2;

                arabicFontSize = selectedSizes[fontIndex];
                arabicText.setTextSize(arabicFontSize);

                arabicText.setPadding(0, 0, 0, 0);
                arabicText.setTypeface(((GlobalClass) getApplication()).fontNoorehira);
                return;
            default:
                return;
        }

        // Reached only from cases 1 to 3, which set both sizes and then break.
        arabicText.setTextSize(arabicFontSize);
        translationText.setTextSize(englishFontSize);
    }

    public void onSaveButtonClick(View v) {
        // Writes all fields in one call and then closes the screen, so leaving without saving
        // discards the preview changes.
        preferences.saveDisplaySettings(fontIndex, arabicFontSize, englishFontSize, fontColor, backgroundColor, translation, transliteration, autoplay, arabicFace);
        finish();
    }

    /**
     * Resets the preview to index 1, the first font and background colors, translation on and
     * transliteration off, keeping the current face, then saves at once and closes.
     */
    public void onResetButtonClick(View v) {
        fontIndex = 1;
        arabicFontSize = selectedSizes[fontIndex];
        englishFontSize = englishSizes[fontIndex];
        fontColor = ((GlobalClass) getApplication()).fontColors[0];
        backgroundColor = ((GlobalClass) getApplication()).backgroundColors[0];

        translation = true;
        transliteration = false;

        arabicText.setTextSize(arabicFontSize);
        translationText.setTextSize(englishFontSize);

        arabicText.setTextColor(Color.parseColor(fontColor));
        translationText.setTextColor(Color.parseColor(fontColor));
        textLayout.setBackgroundColor(Color.parseColor(backgroundColor));

        translationImage.setImageResource(R.drawable.check);
        transliterationImage.setImageResource(R.drawable.uncheck);
        autoplayImage.setImageResource(R.drawable.uncheck);

        // Moving the seek bar to 1 triggers onProgressChanged, which recomputes the same sizes
        // from the current tables.
        seekBar.setProgress(fontIndex);

        preferences.saveDisplaySettings(fontIndex, arabicFontSize, englishFontSize, fontColor, backgroundColor, translation, transliteration, autoplay, arabicFace);
        finish();
    }

    public void onClickAdImage(View v) {
    }
}
