/*
 * Robolectric tests of the surah screen MainActivityRalsaNor, driven through its public click
 * handlers and fields: word-by-word steps with clips, full-surah playback whose highlight follows
 * timings, verse taps, surah switching, settings changes and call interruptions. The screen keeps
 * its place in statics shared with WordListAdapter, so each test resets them first. Playback is
 * simulated: ShadowMediaPlayer reports the registered clip lengths, and play() moves the clock and
 * runs due main-looper tasks in small steps.
 */
package com.lornetro.fourqulforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsanor.adapter.WordListAdapter;
import com.ralsanor.model.VerseItem;
import com.ralsanor.settings.SettingsPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The surah screen as the home screen opens it, on the real verse data, with each clip's length
 * registered for Robolectric's MediaPlayer (a word clip 300 ms, a full surah its recitation).
 */
@RunWith(RobolectricTestRunner.class)
public class SurahScreenTest {
    /**
     * Recitation lengths in ms of the raw clips fullsurah_1 to fullsurah_4, stored at index n - 1
     * for surah n.
     */
    private static final int[] SURAH_MILLIS = {46000, 24000, 36000, 45000};

    /** A new process: the screen's statics as they start, and the clips' lengths. */
    @Before
    public void freshStart() {
        // Statics outlive an activity inside one test JVM. Leaving any of them set would carry a
        // previous test's place or mode into this one.
        MainActivityRalsaNor.fullSurahMode = false;
        MainActivityRalsaNor.wordMode = true;
        MainActivityRalsaNor.verseIndex = 0;
        MainActivityRalsaNor.charOffset = 0;
        MainActivityRalsaNor.currentWord = "";
        MainActivityRalsaNor.goingBackward = false;
        // Any source without its own entry reports 300 ms, which covers the word clips.
        // MediaInfo's second argument is the preparation delay, 0 here.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        for (int n = 1; n <= 4; n++) {
            // Looks up each raw clip's id by name and registers its length under the
            // android.resource URI. A clip opened under a different URI form would get the 300 ms
            // default instead.
            int id = RuntimeEnvironment.getApplication().getResources()
                    .getIdentifier("fullsurah_" + n, "raw", "com.lornetro.fourqulforkids");
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.lornetro.fourqulforkids/" + id),
                    new ShadowMediaPlayer.MediaInfo(SURAH_MILLIS[n - 1], 0));
        }
    }

    private static MainActivityRalsaNor open(int number) throws InterruptedException {
        return load(number).get();
    }

    /** Starts the screen as the home screen does and waits for its verses to load. */
    private static ActivityController<MainActivityRalsaNor> load(int number) throws InterruptedException {
        // Number is the extra the home screen passes, from 1 to 4.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivityRalsaNor.class).putExtra("Number", number);
        ActivityController<MainActivityRalsaNor> controller = Robolectric.buildActivity(MainActivityRalsaNor.class, intent).setup();
        // The verses load asynchronously, so the loop alternates real sleeps with looper idles
        // until the progress bar is GONE. It gives up after 500 rounds, about 5 s, and returns
        // anyway.
        for (int i = 0; i < 500 && controller.get().progressBar.getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            idle();
        }
        return controller;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the clock in 10 ms steps, running the due tasks that the full-surah loop keeps
     * posting, until the recitation reaches the given place or ends.
     */
    private static void play(MainActivityRalsaNor surah, int untilMillis) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Stops when the player is no longer playing or its position reaches untilMillis. A paused
        // player therefore returns at once.
        while (surah.surahPlayer.isPlaying() && surah.surahPlayer.getCurrentPosition() < untilMillis) {
            // Each 10 ms step moves the shadow clock, and the fake player's position follows that
            // clock.
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            // Runs at most five due tasks per step, so a task that reposts itself with no delay
            // cannot spin forever. Tasks due later wait for later steps.
            for (int i = 0; i < 5 && main.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis(); i++) {
                main.runOneTask();
            }
        }
    }

    /**
     * Joins the word panel's three views as arabic|transliteration|english, so one string compares
     * all of them.
     */
    private static String words(MainActivityRalsaNor surah) {
        return surah.arabicTextView.getText() + "|" + surah.transliterationTextView.getText() + "|" + surah.englishTextView.getText();
    }

    private static int highlightStart(MainActivityRalsaNor surah) {
        ListView list = (ListView) surah.findViewById(R.id.list_view_dua);
        // ListView children are only the visible rows, so the child index is verseIndex minus the
        // first visible position.
        return highlightStart(list.getChildAt(MainActivityRalsaNor.verseIndex - list.getFirstVisiblePosition()));
    }

    private static int highlightStart(View row) {
        Spanned text = (Spanned) ((TextView) row.findViewById(R.id.txt_item_arabic)).getText();
        // Start of the row's first BackgroundColorSpan. It throws an index error when the row has
        // no highlight.
        return text.getSpanStart(text.getSpans(0, text.length(), BackgroundColorSpan.class)[0]);
    }

    @Test
    public void wordModeStepsThroughWordsAcrossVersesPlayingEachClip() throws Exception {
        MainActivityRalsaNor surah = open(1);
        assertEquals("ﺑِﺴْﻢِ|Bismi|In the name", words(surah));
        assertEquals(0, highlightStart(surah));

        // Four steps go past verse 0's last word and land on verse 1's first word, whose clip then
        // plays.
        for (int i = 0; i < 4; i++) {
            surah.nextWord(null);
        }
        idle();
        assertEquals(1, MainActivityRalsaNor.verseIndex);
        assertEquals("ﻗُﻞْ|Qul|Say", words(surah));
        assertTrue(surah.wordPlayer.isPlaying());

        // One step back returns to verse 0's last word, found by the backward search with its
        // highlight at character 27.
        surah.prevWord(null);
        idle();
        assertEquals(0, MainActivityRalsaNor.verseIndex);
        assertEquals("ﺍﻟﺮَّﺣِﻴﻢِ|Ar-Raheem|the Most Merciful", words(surah));
        assertEquals(27, highlightStart(surah));

        // Play pauses and then resumes the word clip. Stop halts it and disables the stop button.
        surah.onPlayClick(null);
        assertFalse(surah.wordPlayer.isPlaying());
        surah.onPlayClick(null);
        assertTrue(surah.wordPlayer.isPlaying());
        surah.onStopClick(null);
        assertFalse(surah.wordPlayer.isPlaying());
        assertFalse(surah.stopImage.isEnabled());
    }

    @Test
    public void autoplayToggleIsStoredAndTapOnVerseSelectsIt() throws Exception {
        MainActivityRalsaNor surah = open(2);
        // One click stores false, so autoplay starts out on. With it off, moving to a word no
        // longer plays its clip.
        surah.autoplayLayout.performClick();
        assertFalse(new SettingsPreferences(surah).getToggleSettings().get("autoplay"));

        ListView list = (ListView) surah.findViewById(R.id.list_view_dua);
        // After verse 2 is tapped, the next step stays within verse 2.
        list.performItemClick(list.getChildAt(2), 2, 2);
        surah.nextWord(null);
        assertEquals(2, MainActivityRalsaNor.verseIndex);
        assertEquals("ﺍﻟﺼَّﻤَﺪُ|assamad|the Eternal Refuge", words(surah));
        assertFalse(surah.wordPlayer.isPlaying());
    }

    @Test
    public void listShowsTranslationAndTransliterationAsSettingsSay() throws Exception {
        // Translation off and transliteration on, with an empty background colour string, to check
        // that the list follows the stored flags.
        new SettingsPreferences(RuntimeEnvironment.getApplication())
                .saveDisplaySettings(3, 40, 22, "#ff8a00", "", false, true, true, 1);
        MainActivityRalsaNor surah = open(3);
        View row = ((ListView) surah.findViewById(R.id.list_view_dua)).getChildAt(1);
        assertEquals(View.GONE, row.findViewById(R.id.txt_item_translation).getVisibility());
        TextView transliteration = (TextView) row.findViewById(R.id.txt_item_transliteration);
        assertEquals(View.VISIBLE, transliteration.getVisibility());
        assertEquals("Qul a'oodhu birabbil falaq", transliteration.getText().toString());
        assertEquals(0xffff8a00, ((TextView) row.findViewById(R.id.txt_item_arabic)).getCurrentTextColor());
    }

    @Test
    public void settingsSavedOnTheSettingsScreenApplyOnReturn() throws Exception {
        // load() keeps the controller so the screen can be walked through pause, stop, restart and
        // resume.
        ActivityController<MainActivityRalsaNor> controller = load(1);
        MainActivityRalsaNor surah = controller.get();
        surah.onSettingClick1(null);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(surah).getNextStartedActivity().getComponent().getClassName());
        // Storing settings while the screen is stopped stands in for the settings screen saving.
        // The screen is expected to reread them on restart and resume and redraw its list.
        controller.pause().stop();
        new SettingsPreferences(surah).saveDisplaySettings(0, 34, 18, "#2aff34", "#700867", false, false, false, 3);
        controller.restart().resume();
        idle();

        View row = ((ListView) surah.findViewById(R.id.list_view_dua)).getChildAt(0);
        TextView arabic = (TextView) row.findViewById(R.id.txt_item_arabic);
        assertEquals(0xff2aff34, arabic.getCurrentTextColor());
        assertEquals(34f, arabic.getTextSize(), 0f);
        assertEquals(View.GONE, row.findViewById(R.id.txt_item_translation).getVisibility());
        assertFalse(((GlobalClass) surah.getApplication()).autoplayEnabled);
    }

    @Test
    public void fullSurahHighlightFollowsTimingsThroughPauseToTheEnd() throws Exception {
        MainActivityRalsaNor surah = open(1);
        surah.findViewById(R.id.radio_full).performClick();
        assertTrue(MainActivityRalsaNor.fullSurahMode);
        assertEquals(View.GONE, surah.autoplayLayout.getVisibility());

        surah.onPlayClick(null);
        play(surah, 7200);
        assertEquals(1, MainActivityRalsaNor.verseIndex);
        assertEquals("ﻳَﺎﺃَﻳُّﻬَﺎ", MainActivityRalsaNor.currentWord);

        // Pause and resume keep the position: after resuming it must be within 100 ms of 7200, so
        // pausing must not reset the player.
        surah.onPlayClick(null);
        assertFalse(surah.surahPlayer.isPlaying());
        surah.onPlayClick(null);
        assertTrue(surah.surahPlayer.isPlaying());
        assertTrue(Math.abs(surah.surahPlayer.getCurrentPosition() - 7200) < 100);

        play(surah, 45700);
        assertEquals(6, MainActivityRalsaNor.verseIndex);
        assertEquals("ﺩِﻳﻦِ", MainActivityRalsaNor.currentWord);
        // The end of the recitation is expected to reset the shared position statics, so the next
        // play starts from the top.
        play(surah, 47000);
        assertFalse(surah.surahPlayer.isPlaying());
        assertEquals(0, MainActivityRalsaNor.verseIndex);
        assertEquals("", MainActivityRalsaNor.currentWord);
    }

    @Test
    public void tapOnVerseWhilePlayingSeeksAndWordModeComesBackToItsPlace() throws Exception {
        MainActivityRalsaNor surah = open(4);
        // The two word steps set a word-mode place that is expected to survive full playback.
        surah.nextWord(null);
        surah.nextWord(null);
        surah.findViewById(R.id.radio_full).performClick();
        surah.onPlayClick(null);
        play(surah, 500);
        ListView list = (ListView) surah.findViewById(R.id.list_view_dua);
        // Tapping verse 3 mid-recitation seeks there. Under 200 ms of clock later the position
        // passes 16100, which playing on from 500 could not reach.
        list.performItemClick(list.getChildAt(3), 3, 3);
        long tapped = SystemClock.uptimeMillis();
        play(surah, 16100);
        assertTrue(SystemClock.uptimeMillis() - tapped < 200);
        assertEquals(3, MainActivityRalsaNor.verseIndex);
        assertEquals("ﺇِﻟَﻪِ", MainActivityRalsaNor.currentWord);

        // radio_word stops the recitation and restores the word-mode place saved before full mode.
        surah.findViewById(R.id.radio_word).performClick();
        assertFalse(surah.surahPlayer.isPlaying());
        assertEquals(0, MainActivityRalsaNor.verseIndex);
        assertEquals("ﺍﻟﺮَّﺣْﻤَﻦِ|Ar-Rahmani|the Most Gracious", words(surah));
    }

    @Test
    public void nextAndPreviousSurahLoadTheOtherSurah() throws Exception {
        MainActivityRalsaNor surah = open(3);
        // openNextSurah stays on 4 and openPrevSurah stays on 1 at the ends, and each switch loads
        // the matching arabic_array resource.
        surah.openNextSurah(null);
        assertEquals(4, surah.surahNumber);
        assertEquals(R.array.arabic_array4, surah.arabicArrayId);
        surah.openNextSurah(null);
        assertEquals(4, surah.surahNumber);
        for (int i = 0; i < 3; i++) {
            surah.openPrevSurah(null);
        }
        surah.openPrevSurah(null);
        assertEquals(1, surah.surahNumber);
        // The surah reached by switching starts at its first word, so four steps again reach verse
        // 1.
        surah.nextWord(null);
        surah.nextWord(null);
        surah.nextWord(null);
        surah.nextWord(null);
        assertEquals("ﻗُﻞْ|Qul|Say", words(surah));

        surah.findViewById(R.id.radio_full).performClick();
        surah.onPlayClick(null);
        play(surah, 6800);
        assertEquals(1, MainActivityRalsaNor.verseIndex);
        // paused on the fifth word of verse 3, the next surah starts from its first word
        play(surah, 25000);
        surah.onPlayClick(null);
        surah.openNextSurah(null);
        assertEquals(0, MainActivityRalsaNor.verseIndex);
        assertEquals("ﺑِﺴْﻢِ", MainActivityRalsaNor.currentWord);
    }

    @Test
    public void callPausesRecitationIdleResumesItAndBackStops() throws Exception {
        MainActivityRalsaNor surah = open(2);
        surah.findViewById(R.id.radio_full).performClick();
        surah.onPlayClick(null);
        TelephonyManager telephony = (TelephonyManager) surah.getSystemService(Context.TELEPHONY_SERVICE);
        // Call states set on the TelephonyManager shadow reach the screen's listener: ringing and
        // off-hook pause the recitation, and idle resumes it.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(surah.surahPlayer.isPlaying());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(surah.surahPlayer.isPlaying());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(surah.surahPlayer.isPlaying());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(surah.surahPlayer.isPlaying());

        // Back stops the recitation and sets wordMode to true before finishing, so the next
        // opening starts in word mode.
        surah.onBackPressed();
        assertFalse(surah.surahPlayer.isPlaying());
        assertTrue(MainActivityRalsaNor.wordMode);
        assertTrue(surah.isFinishing());
    }

    @Test
    public void highlightFindsARepeatedWordForwardsAndBackwards() {
        // The adapter reads the font colour from the application, and Color.parseColor needs it
        // set before getView runs.
        GlobalClass app = (GlobalClass) RuntimeEnvironment.getApplication();
        app.selectedFontColor = "#FFFFFF";
        ArrayList<VerseItem> verses = new ArrayList<>();
        // Repeated words show that charOffset, not the first match, decides which copy gets the
        // highlight.
        verses.add(new VerseItem("ma la ma la", "", ""));
        WordListAdapter adapter = new WordListAdapter(app, verses);
        MainActivityRalsaNor.currentWord = "ma";
        // Offset 1 skips the "ma" at 0, so the forward search lands on the one at 6 and stores 6.
        MainActivityRalsaNor.charOffset = 1;
        assertEquals(6, highlightIn(adapter));
        assertEquals(6, MainActivityRalsaNor.charOffset);

        MainActivityRalsaNor.goingBackward = true;
        MainActivityRalsaNor.currentWord = "la";
        // Searching backward from 6, lastIndexOf finds the "la" at 3, not the one at 9.
        MainActivityRalsaNor.charOffset = 6;
        assertEquals(3, highlightIn(adapter));
        assertEquals(3, MainActivityRalsaNor.charOffset);
    }

    private static int highlightIn(WordListAdapter adapter) {
        // The new ListView is only the parent for inflation, and a null convertView forces a fresh
        // row.
        return highlightStart(adapter.getView(0, null, new ListView(RuntimeEnvironment.getApplication())));
    }
}
