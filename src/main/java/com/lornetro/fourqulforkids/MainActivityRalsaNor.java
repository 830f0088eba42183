/*
 * Shows the verses of one of four surahs as a list and teaches them in two modes: word mode plays
 * one short clip per word and shows its Arabic, English and transliteration, while full-surah mode
 * plays one recording and moves a highlighted word along it. onCreate reads the surah number,
 * binds the views and starts SurahLoadTask, which builds VerseItems from string arrays off the
 * main thread and then applies settings and prepares both players. In full-surah mode a Runnable
 * on uiHandler repeatedly compares the player position with the timing tables to move the
 * highlight word by word and verse by verse. The two modes share verseIndex, wordIndex,
 * currentWord and the static mode flags, and each mode saves its own position into separate fields
 * when the radio group switches away from it. Display settings are read from SettingsPreferences
 * and copied onto the application object, GlobalClass.
 */
package com.lornetro.fourqulforkids;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsanor.adapter.WordListAdapter;
import com.ralsanor.model.VerseItem;
import com.ralsanor.settings.SettingsPreferences;
import com.ralsanor.text.ArabicTextUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Also the completion listener for both players; onCompletion tells them apart only by the current
 * mode flag, not by which player finished.
 */
public class MainActivityRalsaNor extends Activity implements MediaPlayer.OnCompletionListener {

	 /**
	  * Raw resource strings for the current surah, one entry per verse; loadVerseData refills them
	  * on every surah change.
	  */
	 String[] arabicArray;
	 String[] translationArray;
	 String[] transliterationArray;

	 RelativeLayout mainDuaBodyLayout;
	 public LinearLayout autoplayLayout;
	 ImageView autoplayImage, headerImage, prevSurahImage, prevWordImage,
		nextSurahImage, nextWordImage;
	 public ImageView playImage, stopImage;
	 
		public int surahNumber;
		TextView arabicTextView,transliterationTextView, englishTextView;
		 Button hideButton;
		 ProgressBar progressBar; 
		private ListView verseListView;	
		SettingsPreferences settingsStore;
		Typeface helveticaTypeface;
		TelephonyManager telephonyManager;
		private RadioGroup searchRadioGroup;

		public int arabicArrayId;
		public int translationArrayId;
		public int transliterationArrayId;
	
		/**
		 * wordPlayer holds one word clip at a time and surahPlayer the whole recitation; both are
		 * released and recreated on each prepare call and released in onDestroy.
		 */
		MediaPlayer wordPlayer, surahPlayer;
		/**
		 * Static, so every instance shares one value; it is set to the word to highlight just
		 * before each notifyDataSetChanged on the list adapter.
		 */
		public static String currentWord ="";
		public static int charOffset;
	public String[] arabicWords,  englishWords , transliterationWords;
	public String transliteratedWord;
	
	public String englishWord;
	/**
	 * Highest surahNumber reachable with the next button; it matches the four rows of
	 * verseStartTimes, the four timing tables and the four header images.
	 */
	private final int maxSurah = 4;

	/**
	 * Static, so they outlive the activity; onBackPressed puts them back to word mode so that the
	 * next launch does not start in full-surah mode.
	 */
	public static boolean fullSurahMode = false;
	public static boolean wordMode = true;
	
	
	/**
	 * Row surahNumber - 1 gives the start time in milliseconds of each verse in the full
	 * recording, plus one closing entry; for surah 2 the six entries cover five verses. Used only
	 * for seekTo when playback jumps to a verse.
	 */
	int[][] verseStartTimes = {
			 { 0, 6703, 12738, 18132, 25773, 32016, 38886, 46000 }, // 1 surah 109
			 { 0, 5836, 9954, 13020, 16634, 24000 }, // 2 surah 112
			 { 0, 5664, 10306, 15216, 21396, 28171, 36000 },// 3 surah 113
			 { 0, 6376, 12135, 16023, 20216, 27693, 35948, 45000 }// 4 surah 114
	};
	
	
	
	/**
	 * One row per verse: entry k is the time in milliseconds at which word k starts, and the last
	 * entry is when the verse ends. In every table here a row's last entry equals the next row's
	 * first, as with 6200 ending row 0 and starting row 1. A row with n + 1 entries fits a verse
	 * of n words, and each table has one row fewer than its verseStartTimes row has entries.
	 */
	int[][] wordTimingsSurah1 = {
			  { 0, 1141, 1836, 3407, 6200 }
			, { 6200, 7187, 9673, 13160 }
			, { 13160, 14022, 14800, 15635, 17916 }
			, { 17916, 19332, 21180, 22623, 24246, 25218 }
			, { 25218, 26599, 27600, 29300, 30587, 31932 }
			, { 31932, 33152, 34714, 36334, 37800, 38637 }
			, { 38637, 39720, 40894, 41415, 45650 }

			};

		int[][] wordTimingsSurah2 = {
			 { 0, 918, 1900, 3575, 5783 }
			, { 5783, 6790, 7402, 8246, 9656 }
			, { 9656, 11628, 12940 }
			, { 12940, 13735, 14360, 15012, 16639 }
			, { 16639, 17613, 18400, 19718, 20680, 23610 }

			};

		int[][] wordTimingsSurah3 = {
			  { 0, 900, 2000, 3900, 6140 }
			, { 6140, 6746, 8117, 9166, 10829 }
			, { 10829, 11998, 13000, 13800, 15400 }
			, { 15400, 16808, 17500, 18882, 19962, 21512 }
			, { 21512, 23113, 24300, 26495, 27000, 28300 }
			, { 28300, 29705, 31000, 32232, 33242, 36300 }
			};

		int[][] wordTimingsSurah4 = {
			  { 0, 1025, 2378, 3927, 6007 }
			, { 6007, 7109, 8290, 10000, 12020 }
			, { 12020, 14161, 15911 }
			, { 15911, 18398, 20208 }
			, { 20208, 21936, 22880, 24192, 27592 }
			, { 27592, 29746, 30928, 31756, 33931, 35811 }
			, { 35811, 37049, 38900, 44400 }
			};

	 
		/**
		 * In full-surah mode this is the index of the next word to highlight, because
		 * syncWordHighlight increments it after showing a word; in word mode it is the word on
		 * screen.
		 */
		public int wordIndex=0;
		/**
		 * fullWordIndex and fullVerseIndex hold the full-surah position while word mode is active,
		 * and the wordMode pair holds the word-mode position while full-surah mode is active; the
		 * radio listener swaps them.
		 */
		public int fullWordIndex = 0;
		public int wordModeWordIndex = 0;
		public int fullVerseIndex = 0;
		public int wordModeVerseIndex = 0;
		public int wordCount=0;
		/**
		 * Playback position in milliseconds saved on pause; onPlayClick seeks back to it unless
		 * needsSeek or verseSwitchPending sends it to a verse start.
		 */
		public int savedPosition = 0;
	    private Typeface anjaliTypeface;
	    Context context = this;
	  
	private int[] surahImageIds = {
		R.drawable.surah_109, R.drawable.surah_112,R.drawable.surah_113,R.drawable.surah_114
	};
	
	
	/**
	 * startFromFirstWord and modeSwitching both stop startWordPlayback from starting a clip, so
	 * list taps and mode switches never autoplay; verseJustChanged is set when the highlight moves
	 * to a new verse.
	 */
	boolean showTransliteration=false, showTranslation=true, settingsOpened=false,  startFromFirstWord=false,modeSwitching = false,
			verseJustChanged=false;
	  String fontColor, backgroundColor;
	 int fontIndex, arabicFontSize, englishFontSize;

	 	private final Handler uiHandler=new Handler();
		// Keeps the highlighted word in sync with the full surah recitation
		private Runnable highlightRunnable = new Runnable() {
			@Override
			public void run() {
				syncWordHighlight();
				// A zero delay re-queues the poll for the next pass of the main looper, so it
				// keeps running until removeCallbacks removes it; each start path removes it first
				// so that only one copy is queued.
				uiHandler.postDelayed(this, 0L);
			}
		};
	  RelativeLayout duaMainLayout;
	  int[][] activeWordTimings;

	  boolean autoAdvanceFlag=true;
	  public static boolean goingForward = false,goingBackward=false;
	   private ArrayList<VerseItem>verses=new ArrayList();
		private boolean verseSwitchPending = false;
	   private WordListAdapter wordAdapter;
	public static int verseIndex = 0;
		  /**
		   * 1 while full-surah playback is meant to be running and 0 otherwise; onPlayClick uses
		   * it to choose between starting and pausing.
		   */
		  int playState = 0;
		  /**
		   * Verse that the highlight moves to when the current verse's end time passes; the code
		   * that seeks to a verse raises it one past that verse.
		   */
		  int nextVerseIndex = 0;
		  int arabicPadding = 15;
		private int arabicFontFace = 1;
		
	/**
	 * Picks the timing table for surahNumber 1 to 4; any other value leaves activeWordTimings as
	 * it was, which is null before the first call.
	 */
	private void selectTimings(int surahNumber) {
		switch (surahNumber) {
		case 1:
			activeWordTimings = wordTimingsSurah1;
			break;
		case 2:
			activeWordTimings = wordTimingsSurah2;
			break;
		case 3:
			activeWordTimings = wordTimingsSurah3;
			break;
		case 4:
			activeWordTimings = wordTimingsSurah4;
			break;

		default:
			break;
		}

	}
	/**
	 * Column of activeWordTimings to compare next; it moves with wordIndex but is reset on its own
	 * when a verse is selected.
	 */
	int timingWordIndex = 0;
/**
 * Splits on single spaces, so two spaces in a row give an empty word that still counts in
 * wordCount and needs its own timing entry.
 */
private void splitCurrentVerse() {
    arabicWords = verses.get(verseIndex).getArabic().split(" ");
    wordCount = arabicWords.length;
    
}

/**
 * Runs in full-surah mode only and does at most one step per call: it moves to the next verse,
 * re-shows the last word after a verse change, or highlights the next word. Each step compares
 * getCurrentPosition with the timing table, so a late call catches up one word per poll instead of
 * skipping.
 */
private final void syncWordHighlight() {

	if (fullSurahMode) {	
		// Index wordCount is the closing entry of the verse row, that is, the end time of the
		// verse's last word. After the last verse the highlight stays there until completion.
		if(surahPlayer.getCurrentPosition() >= activeWordTimings[verseIndex][wordCount] && nextVerseIndex < verses.size()){
			Log.e("ENTER MAIN POSITION", ""+nextVerseIndex);
			
			// Runs once the position passes the current verse's end and nextVerseIndex is still
			// inside the list; every word pointer returns to 0 and the new verse is split before
			// its first word is read.
			verseIndex = nextVerseIndex;
			wordIndex = 0;
			timingWordIndex = 0;
			charOffset = 0;
			verseJustChanged = true;
			splitCurrentVerse();
			currentWord = arabicWords[wordIndex];
	        wordAdapter.notifyDataSetChanged();
            // Posted so that the list scrolls after the adapter change has been laid out.
            verseListView.post(new Runnable() {
            	
                @Override
                public void run() {
                	verseListView.setSelection(verseIndex);
                }
            });
			// Points at the verse after the one just entered, so the next verse end moves the
			// highlight forward again.
			nextVerseIndex++;
		} 
		// Taken only after a verse change, once every word of the new verse has been shown; it
		// puts the last word back and returns so that no word check runs in the same pass.
		if (wordIndex == wordCount && verseJustChanged){
			currentWord = arabicWords[wordIndex - 1];
	        wordAdapter.notifyDataSetChanged();
			verseJustChanged = false;
			return;
		}
		// Example: if verse 0 of surah 2 splits into four words, its row {0, 918, 1900, 3575,
		// 5783} fits; at 1000 ms with timingWordIndex 1, 1000 >= 918 shows word 1 and both
		// pointers move to 2, and nothing changes until 1900.
		if (surahPlayer.getCurrentPosition() >= activeWordTimings[verseIndex][timingWordIndex]&& wordIndex < wordCount) {
		Log.e(String.valueOf(surahPlayer.getCurrentPosition()), String.valueOf(activeWordTimings[verseIndex][timingWordIndex]) + "-----" +String.valueOf(timingWordIndex));

			currentWord = arabicWords[wordIndex];
	        wordAdapter.notifyDataSetChanged();
			wordIndex++;
			
			timingWordIndex++;

		}

	}
}

	/**
	 * Starts the prepared word clip and shows the pause icon, unless the call comes from a list
	 * tap or a mode switch, in which case it does nothing.
	 */
	private void startWordPlayback() {
		if (startFromFirstWord || modeSwitching) {
		} else if (wordPlayer != null) {
			wordPlayer.start();
			
			stopImage.setEnabled(true);
			playImage.setImageResource(R.drawable.back_pause);
		}
	}
	/**
	 * Posted rather than called directly so that the scroll happens after any pending adapter
	 * update.
	 */
	private final void scrollListToTop() {
		verseListView.post(new Runnable() {

			@Override
			public void run() {
				verseListView.setSelection(0);
			}
		});
	}
	/**
	 * Copies stored settings onto the view and onto GlobalClass: toggles, colours, font sizes and
	 * face, then per-device sizes and padding for the Arabic text view, then the background
	 * colour.
	 */
	public void applySettings() {

		String deviceSize = settingsStore.getDevice();
		// Each map lookup is unboxed into a boolean or int field, so the store has to return every
		// key used here; a null value would throw NullPointerException.
		HashMap<String, Boolean> enabledOrNot = settingsStore
				.getToggleSettings();
		HashMap<String, String> colors = settingsStore.getColorSettings();
		HashMap<String, Integer> fontSizes = settingsStore.getFontSettings();
		showTranslation = enabledOrNot.get("translation");
		showTransliteration = enabledOrNot.get("transliteration");
		autoAdvanceFlag = enabledOrNot.get("autoplay");
		fontColor = colors.get("fontColor");
		backgroundColor = colors.get("backgrndColor");
		fontIndex = fontSizes.get("fontIndex");
		arabicFontSize = fontSizes.get("fontArabic");
		englishFontSize = fontSizes.get("fontEnglish");
		arabicFontFace = fontSizes.get("faceArabic");

		// fontIndex -1 means no size was chosen: index 2 is used, so a small device gets
		// smallEnglishSizes[4] for English and smallFace1Sizes[2] for face 1. Any face other than
		// 1, including 3, takes the face-2 table, and an unknown device size leaves both sizes
		// unchanged.
		if (fontIndex == -1) {//default setting. match character size to screensize
			fontIndex = 2;
			if (deviceSize.equals("small")) {
				((GlobalClass) getApplication()).englishFontSize = ((GlobalClass) getApplication()).smallEnglishSizes[fontIndex + 2];
				if (arabicFontFace == 1) {
					((GlobalClass) getApplication()).arabicFontSize = ((GlobalClass) getApplication()).smallFace1Sizes[fontIndex];

				} else {
					((GlobalClass) getApplication()).arabicFontSize = ((GlobalClass) getApplication()).smallFace2Sizes[fontIndex];

				}
			} else if (deviceSize.equals("medium")) {
				((GlobalClass) getApplication()).englishFontSize = ((GlobalClass) getApplication()).mediumEnglishSizes[fontIndex + 2];

				if (arabicFontFace == 1) {
					((GlobalClass) getApplication()).arabicFontSize = ((GlobalClass) getApplication()).mediumFace1Sizes[fontIndex];
				} else {
					((GlobalClass) getApplication()).arabicFontSize = ((GlobalClass) getApplication()).mediumFace2Sizes[fontIndex];
				}
			} else if (deviceSize.equals("large")) {
				((GlobalClass) getApplication()).englishFontSize = ((GlobalClass) getApplication()).largeEnglishSizes[fontIndex + 2];
				if (arabicFontFace == 1) {
					((GlobalClass) getApplication()).arabicFontSize = ((GlobalClass) getApplication()).largeFace1Sizes[fontIndex];
				} else {
					((GlobalClass) getApplication()).arabicFontSize = ((GlobalClass) getApplication()).largeFace2Sizes[fontIndex];
				}
			}
		} else {
			((GlobalClass) getApplication()).arabicFontSize = arabicFontSize;
			((GlobalClass) getApplication()).englishFontSize = englishFontSize;
		}//end default setting

		// Fixed sizes for the Arabic text view itself, replaced per device size below; the sizes
		// stored on GlobalClass above are kept separately and are not applied to this view.
		int noorehiraFontSize = 30; // face 3
		int anjaliFontSize = 30; //anjali
		int tradoFontSize = 38; // face 1

		int noorehiraPadding = 3; // face 3
		int anjaliPadding = 5;//anjali
		int tradoPadding = 5; // face 1
		if (deviceSize.equals("small")) {
			
			noorehiraFontSize = 34; 
			anjaliFontSize = 30; 
			tradoFontSize = 38; 

			noorehiraPadding = 10;
			anjaliPadding = 20;
			tradoPadding = 5;		
			arabicPadding = 40;
		} else if (deviceSize.equals("medium")) {
			noorehiraFontSize = 60;
			anjaliFontSize = 50; // anjali
			tradoFontSize = 60;
			noorehiraPadding = 10;
			anjaliPadding = 18; // anjali
			tradoPadding = 7;
			arabicPadding = 50;
		} else if (deviceSize.equals("large")) {
			noorehiraFontSize = 75;
			anjaliFontSize = 60; // anjali
			tradoFontSize = 75;
			noorehiraPadding = 10;
			anjaliPadding = 15; // anjali
			tradoPadding = 7;
			arabicPadding = 30;
			
		}
		
		// Only faces 1, 2 and 3 change the view; another value keeps the previous typeface and
		// size. Face 2 alone stores the device-dependent arabicPadding as the shared top padding,
		// while the other two store 10.
		if (arabicFontFace == 1) {
			arabicTextView.setTextSize(tradoFontSize);
			arabicTextView.setPadding(0, tradoPadding, 0, 0);
			arabicTextView
					.setTypeface(((GlobalClass) getApplication()).fontTradoSecondary);
			((GlobalClass) getApplication()).arabicPaddingTop = 10;
			((GlobalClass) getApplication()).arabicFont = ((GlobalClass) getApplication()).fontTradoSecondary;

		} else if (arabicFontFace == 2) {//anjali
			arabicTextView.setTextSize(anjaliFontSize);
			arabicTextView.setPadding(0, anjaliPadding, 0, 0);
			arabicTextView
					.setTypeface(((GlobalClass) getApplication()).fontAnjali);
			((GlobalClass) getApplication()).arabicPaddingTop = arabicPadding;
			((GlobalClass) getApplication()).arabicFont = ((GlobalClass) getApplication()).fontAnjali;
		} else if (arabicFontFace == 3) {//noorehira
			arabicTextView.setTextSize(noorehiraFontSize);
			arabicTextView.setPadding(0, noorehiraPadding, 0, 0);
			arabicTextView
					.setTypeface(((GlobalClass) getApplication()).fontNoorehira);
			((GlobalClass) getApplication()).arabicPaddingTop = 10;
			((GlobalClass) getApplication()).arabicFont = ((GlobalClass) getApplication()).fontNoorehira;
		}

		// An empty stored colour means none was chosen, so the first entry of the palette is used.
		if (fontColor.equals("")) {
			((GlobalClass) getApplication()).selectedFontColor = ((GlobalClass) getApplication()).fontColors[0];
		} else {
			((GlobalClass) getApplication()).selectedFontColor = fontColor;
		}

		if (backgroundColor.equals("")) {
			((GlobalClass) getApplication()).selectedBackgroundColor = ((GlobalClass) getApplication()).backgroundColors[0];
		} else {
			((GlobalClass) getApplication()).selectedBackgroundColor = backgroundColor;
		}
		
		((GlobalClass) getApplication()).translationEnabled = showTranslation;
		((GlobalClass) getApplication()).transliterationEnabled = showTransliteration;
		((GlobalClass) getApplication()).autoplayEnabled = autoAdvanceFlag;

		if (autoAdvanceFlag) {
			autoplayImage.setImageResource(R.drawable.checked_box);
		} else {
			autoplayImage.setImageResource(R.drawable.unchecked_box);
		}

		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
		// stored background colour has to be a valid colour string.
		duaMainLayout.setBackgroundColor(Color
				.parseColor(((GlobalClass) getApplication()).selectedBackgroundColor));
		
	}
/**
 * Moves to verse position in whichever mode is active. Word mode loads the verse's word lists and
 * a clip for the start word; full-surah mode either marks a pending jump, when paused, or seeks
 * the running recording to the verse start.
 */
public void selectVerse(int position) {

	if (wordMode) {
		verseIndex = position;
		nextWordImage.setImageResource(R.drawable.back_next);
		if (startFromFirstWord) {
			wordIndex = 0;
			charOffset=0;
			timingWordIndex=0;
		} else {
			wordIndex = wordModeWordIndex;
			charOffset = 0;
			timingWordIndex=wordModeWordIndex;
		}
		// English meanings are split on '-' while Arabic and transliteration are split on spaces;
		// all three lists need an entry at wordIndex or the reads below throw
		// ArrayIndexOutOfBoundsException.
		splitCurrentVerse();
		englishWords = verses.get(verseIndex).getEnglish().split("-");
		transliterationWords =verses.get(verseIndex).getTransliteration().split(" ");
	    currentWord = arabicWords[wordIndex];
	    englishWord = englishWords[wordIndex];
	arabicTextView.setText(currentWord);
		englishTextView.setText(englishWord);
		transliteratedWord  = transliterationWords[wordIndex];
		transliterationTextView.setText(transliteratedWord);

	  
	    // The old clip is released before a new one is built for the selected word.
	    if (wordPlayer != null) {
	    	wordPlayer.release();
	    }
	    prepareWordPlayer();
	    if (((GlobalClass)getApplication()).autoplayEnabled) {
	     startWordPlayback();
	    }
	    wordAdapter.notifyDataSetChanged();
		 // Posted so that the selection is applied after the list has handled the adapter change.
		 verseListView.post(new Runnable() {
	            @Override
	            public void run() {
	            	verseListView.setSelection(verseIndex);
	            }
	        });
		 
	}
	else //be in fullSurahMode
	if (fullSurahMode && surahPlayer != null) {
		// When paused, nothing is played now: the verse and word pointers are updated and the
		// pending flag makes the next play press seek to this verse.
		if (surahPlayer.isPlaying() == false) {

			// Read by onPlayClick, which then seeks to verseStartTimes for nextVerseIndex instead
			// of savedPosition.
			verseSwitchPending = true;
			nextVerseIndex = position;
			verseIndex = position;
			splitCurrentVerse();
			charOffset = 0;
			needsSeek = false;
			if (startFromFirstWord) {
				wordIndex = 0;
			}
			timingWordIndex = wordIndex;
			// Because wordIndex counts the words already shown, wordIndex - 1 is the last
			// highlighted word; at 0 the first word is shown instead.
			if (wordIndex != 0) {
				currentWord = arabicWords[wordIndex - 1];
			} else if (wordIndex == 0) {
				currentWord = arabicWords[0];
			}
			wordAdapter.notifyDataSetChanged();

		} else { //be playing
		// When playing, the recording is paused, moved to the verse start and restarted, and the
		// highlight poll is restarted on the new verse.
		surahPlayer.pause();
		nextVerseIndex = position;
		playState = 1;
		if (startFromFirstWord) {
			wordIndex = 0;
			charOffset = 0;
			timingWordIndex = 0;	
			needsSeek =false;

		}
		else {
			wordIndex = fullWordIndex;
		
			charOffset = 0;	
			timingWordIndex = wordModeWordIndex;
		}
		verseIndex = nextVerseIndex;
		wordAdapter.notifyDataSetChanged();
		verseListView.setSelection(verseIndex);
		// Raised before the seek so that the verse-end check in syncWordHighlight moves on to the
		// following verse, not back to this one.
		nextVerseIndex++;
		// Example: surahNumber 4 and verse 2 seek to verseStartTimes[3][2], which is 12135 ms.
		surahPlayer.seekTo(verseStartTimes[surahNumber - 1][verseIndex]);
		surahPlayer.start();
		splitCurrentVerse();
		currentWord = arabicWords[wordIndex];
		englishWords = verses.get(verseIndex).getEnglish().split("-");
		transliterationWords =verses.get(verseIndex).getTransliteration().split(" ");
		// Removing first keeps a single poll queued even if one was already running.
		uiHandler.removeCallbacks(highlightRunnable);
		uiHandler.postDelayed(highlightRunnable, 0L);

		}
 
	}
	
	
}


/**
 * Ends full-surah playback: stops the poll, rewinds the recording to 0 and puts every pointer back
 * on verse 0 without a highlighted word. It does nothing when no surah player exists.
 */
public void stopFullSurah() {
    if (surahPlayer != null) {
        uiHandler.removeCallbacks(highlightRunnable);
        if (surahPlayer.isPlaying()) {
            surahPlayer.pause();
        }
        surahPlayer.seekTo(0);

        verseIndex = 0;
        wordIndex = 0;
        charOffset = 0;
        timingWordIndex = 0;
        // currentWord is cleared, and verse 0 is split again so that wordCount matches the verse
        // the pointers now name.
        currentWord = "";
        splitCurrentVerse();
        wordAdapter.notifyDataSetChanged();
        playImage.setImageResource(R.drawable.back_play);
        stopImage.setEnabled(false);
        nextVerseIndex = 0;
        scrollListToTop();
        playState = 0;
        // Makes the next play press seek to verseStartTimes for nextVerseIndex, which is 0 here,
        // instead of an older savedPosition.
        needsSeek = true;
        verseSwitchPending = false;
    }
}
/**
 * Unregisters the call listener and stops the poll before releasing the players, so that neither
 * can reach a released player afterwards.
 */
@Override
protected void onDestroy() {
	super.onDestroy();
	if (telephonyManager != null) {
	    telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
	}
	uiHandler.removeCallbacks(highlightRunnable);
	if (surahPlayer != null) {
		surahPlayer.release();
	}
	if (wordPlayer != null) {
		wordPlayer.release();
	}
}

/**
 * Pauses the full recording while a call rings or is in progress and resumes it when the line is
 * idle, but only if this listener was the one that paused it. The word player is not touched.
 */
private PhoneStateListener phoneListener = new PhoneStateListener() {
    // Remembers that the pause came from a call, so a call that arrives while playback is already
    // paused does not start it afterwards.
    private boolean pausedByCall = false;

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (surahPlayer != null) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                if (surahPlayer.isPlaying()) {
                    pausedByCall = true;
                    surahPlayer.pause();
                }
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                if (pausedByCall && surahPlayer != null) {
                    pausedByCall = false;
                    surahPlayer.start();
                }
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                if (surahPlayer.isPlaying()) {
                    pausedByCall = true;
                    surahPlayer.pause();
                }
            }
        }
        super.onCallStateChanged(state, incomingNumber);
    }
};
 
	/**
	 * Word-mode counterpart of selectVerse that lands on the last word of the verse instead of the
	 * first; used by prevWord when it crosses back into the previous verse. It does nothing in
	 * full-surah mode.
	 */
	public void selectVerseEnd(int position) {

		if (wordMode) {
			verseIndex = position;
		     arabicWords = verses.get(verseIndex).getArabic().split(" ");
		 	englishWords = verses.get(verseIndex).getEnglish().split("-");
		 	transliterationWords =verses.get(verseIndex).getTransliteration().split(" ");

		 	wordCount = arabicWords.length;
			wordIndex = wordCount - 1;
			// Set to the last character index of the whole verse string, for example 19 for a
			// 20-character verse.
			charOffset = verses.get(verseIndex).getArabic().length() -1;
		    currentWord = arabicWords[wordIndex];
		    englishWord = englishWords[wordIndex];
		  arabicTextView.setText(currentWord);
			transliteratedWord  = transliterationWords[wordIndex];
			transliterationTextView.setText(transliteratedWord);

		    if (wordPlayer != null) {
		    	wordPlayer.release();
		    }
		    prepareWordPlayer();
		    if (((GlobalClass)getApplication()).autoplayEnabled) {
		    	startWordPlayback();
		    }
			englishTextView.setText(englishWord);
			transliterationTextView.setText(transliteratedWord);

		    wordAdapter.notifyDataSetChanged();
		    verseListView.post(new Runnable() {
	            @Override
	            public void run() {
	            	verseListView.setSelection(verseIndex);
	            }
	        });
		}
	}
 /**
  * Pauses and rewinds the word clip and resets the play icon. It also clears the full-surah fields
  * playState, nextVerseIndex, verseSwitchPending and needsSeek, so the mode switches and back
  * press that call both stop methods leave full-surah playback ready to start again.
  */
 public void stopWordPlayback(){
	 
	 if (wordPlayer != null) {	
		 if (wordPlayer.isPlaying()) {
				wordPlayer.pause();
			}
			wordPlayer.seekTo(0);
			playImage.setImageResource(R.drawable.back_play);
			stopImage.setEnabled(false);
			nextVerseIndex = 0;
			playState = 0;
			needsSeek = true;
			verseSwitchPending = false;
		}
	
	 
 }

	
		
	/**
	 * Disables play and stop until finishLoading turns them back on, so neither can be pressed
	 * before the players exist.
	 */
	public void startLoading() {
		SurahLoadTask task = new SurahLoadTask();
		playImage.setClickable(false);
		stopImage.setClickable(false);
		// The string argument is passed on to doInBackground but not read.
		task.execute("s");
		}
	
	
	/**
	 * Rebuilds the verse list for surahNumber from three string arrays named by suffixing the
	 * number, then creates a new adapter that setupAdapter has to attach. It runs on the task's
	 * background thread when first loaded and on the main thread when the surah is changed.
	 */
	public void loadVerseData() {
  	
		verses = new ArrayList<VerseItem>();
    	    // getIdentifier returns 0 when no resource has the name, and getStringArray(0) then
    	    // throws Resources.NotFoundException.
    	    arabicArrayId = getResources().getIdentifier("arabic_array" + surahNumber, "array", getPackageName());
    	    translationArrayId = getResources().getIdentifier("translation_array" + surahNumber, "array", getPackageName());
    	    transliterationArrayId = getResources().getIdentifier("transliteration_array" + surahNumber, "array", getPackageName());
    	    arabicArray = getResources().getStringArray(arabicArrayId);
    	    translationArray = getResources().getStringArray(translationArrayId);
    	    transliterationArray = getResources().getStringArray(transliterationArrayId);

    	 
            // Bounded by the translation array, so the Arabic and transliteration arrays need at
            // least as many entries.
            for (int k = 0; k < translationArray.length; k++) {//item loading	    
            	VerseItem verse = new VerseItem(
            		    ArabicTextUtils.convertText(arabicArray[k]),
            		   transliterationArray[k],
            		    translationArray[k]
            		    );
            	verses.add(verse);
            }
             
         // The adapter gets the new verse list; the one attached to the ListView keeps the old
         // list until setupAdapter replaces it.
         wordAdapter = new WordListAdapter(context, verses);
        		
        	
		}//end data load
        /**
         * Attaches the adapter built by loadVerseData, shows the header image for surahNumber 1 to
         * 4 and selects verse 0, so loadVerseData has to run first.
         */
        public void setupAdapter() {
    	
      verseListView.setAdapter(wordAdapter);
       headerImage.setImageResource(surahImageIds[surahNumber-1]);
      selectVerse(0);
        
	}

	/**
	 * Replaces the full recording with raw resource fullsurah_<surahNumber> and resets
	 * nextVerseIndex so that playback begins at verse 0.
	 */
	public void prepareSurahPlayer() {
		nextVerseIndex = 0;

		if (surahPlayer != null) {
			surahPlayer.release();
		}

		surahPlayer = new MediaPlayer();
		int audioId = getResources().getIdentifier(
				"fullsurah_" + surahNumber, "raw", getPackageName());

		// Without a matching resource, surahPlayer stays the bare new MediaPlayer, which has no
		// data source and no completion listener.
		if (audioId > 0) {

			surahPlayer.release();
			surahPlayer = MediaPlayer.create(this, audioId);		
			surahPlayer.setOnCompletionListener(this);
		}

		playImage.setImageResource(R.drawable.back_play);
	}

	/**
	 * Loads the clip for the current word. Verse 0 uses "bismillah_0_<word>". Other verses use
	 * "surah_<n>_<verse>_<word>", where n is 1 for the first surah and surahNumber + 110
	 * otherwise; for example, surahNumber 3 gives "surah_113_2_0". The previous player is released.
	 */
	public void prepareWordPlayer() {
		// This also resets the full-surah verse pointer, since word and full modes share
		// nextVerseIndex.
		nextVerseIndex = 0;

		if (wordPlayer != null) {
			wordPlayer.release();
		}
		wordPlayer = new MediaPlayer();
		int audioId;
		// Verse 0 clips come from their own resource names, the same for every surah.
		if (verseIndex == 0) {
// Play Bismillah
			audioId = getResources().getIdentifier("bismillah_" + verseIndex +"_"+ wordIndex,"raw", getPackageName());
			if (audioId > 0) {
				wordPlayer.release();
				wordPlayer = MediaPlayer.create(this, audioId);
				wordPlayer.setOnCompletionListener(this);
			}
			
		} else { // Play not Bismillah
			if (surahNumber > 1) {
				audioId = getResources().getIdentifier("surah_"+(surahNumber+110)	+ "_" + verseIndex +"_"+ wordIndex,"raw", getPackageName());
			} 
			else {
				audioId = getResources().getIdentifier("surah_"+surahNumber	+ "_" + verseIndex +"_"+ wordIndex,"raw", getPackageName());
			}
			// Set only for verses after 0, so the next full-surah play seeks to a verse start
			// instead of savedPosition.
			needsSeek = true;
			if(audioId > 0){
				wordPlayer.release();
				wordPlayer = MediaPlayer.create(this,audioId );
				wordPlayer.setOnCompletionListener(this);
			}
			
		}

		playImage.setImageResource(R.drawable.back_play);
	}
	    /**
	     * Steps to the next word, crossing into the next verse after the last word; on the last
	     * word of the last verse it only swaps in the end-of-list image.
	     */
	    public void nextWord(View w) {
	    	prevWordImage.setImageResource(R.drawable.back_prev);
	    	nextWordImage.setImageResource(R.drawable.back_next);
	    	goingForward = true;
			goingBackward = false;
			startFromFirstWord = false;
			modeSwitching = false;

	    	// Example: in a three-word verse, wordIndex 2 equals wordCount - 1 and moves to the
	    	// next verse at word 0, while wordIndex 1 just becomes 2 within the same verse.
	    	if (wordIndex == wordCount - 1 && verseIndex < verses.size() - 1) {
	    		verseIndex++;
	    		wordModeWordIndex = 0;
	    	     selectVerse(verseIndex);
	    	} 	
	    	
    	 else if (verseIndex<= verses.size() - 1 && wordIndex < arabicWords.length - 1) {
				wordIndex++;
				currentWord = arabicWords[wordIndex];
				englishWord = englishWords[wordIndex];
				transliteratedWord = transliterationWords[wordIndex];
			
		
			if (wordPlayer != null) {
				wordPlayer.release();
			}
			prepareWordPlayer();
			if (((GlobalClass) getApplication()).autoplayEnabled) {
				startWordPlayback();
			}
			wordAdapter.notifyDataSetChanged();
	   	    
		}
    	 else {
	        // Nothing is advanced here, so the text set below shows the same word again.
	        nextWordImage.setImageResource(R.drawable.next_hover);
    	 
    	 }

			// In the verse-change branch selectVerse has already updated the word fields, so this
			// shows the same word it did.
			arabicTextView.setText(currentWord);
    	    
			englishTextView.setText(englishWord);
		transliterationTextView.setText(transliteratedWord);

		verseListView.post(new Runnable() {
            @Override
            public void run() {
            	verseListView.setSelection(verseIndex);
            }
        });


	}

		/**
		 * Stops both kinds of playback and resets the static mode flags after the framework has
		 * handled the back press.
		 */
		@Override
		public void onBackPressed() {
			super.onBackPressed();
			stopFullSurah();
			stopWordPlayback();
			fullSurahMode = false;
			wordMode = true;
		}
	   
		/**
		 * Loads verse data off the main thread and finishes setting up the screen on it; the named
		 * helpers are called from doInBackground and onPostExecute.
		 */
		private class SurahLoadTask extends AsyncTask<String, String, String> {
		
			/**
			 * Any exception is printed and swallowed, and "" is returned either way, so
			 * onPostExecute always runs.
			 */
			protected String loadInBackground(String... params) {
			
				try {
					// Do long Task

					loadVerseData();
					
					
					return "";
				} catch (Exception e) {
					e.printStackTrace();
					return "";
				}
			}

			/**
			 * Runs on the main thread once loading ends, and is the only place the play and stop
			 * buttons are enabled again after startLoading.
			 */
			protected void finishLoading(final String result) {
				applySettings();	
				// If the settings screen was opened during loading, only the list is redrawn;
				// otherwise the adapter is attached and both players are prepared.
				if(settingsOpened){
					settingsOpened = false;
					wordAdapter.notifyDataSetChanged();
				}
				else {
					
						setupAdapter();
						selectVerse(0);
						prepareSurahPlayer();
						prepareWordPlayer();
					
					
				}
				
						
				progressBar.setVisibility(View.GONE);
				hideButton.setVisibility(View.GONE);
				playImage.setClickable(true);
				stopImage.setClickable(true);
			}

			@Override
			protected String doInBackground(String... params) {
			
				return loadInBackground(params);
			}
			@Override
			protected void onPostExecute(final String result) {
				finishLoading(result);
			}
		}
		
		/**
		 * Sets up a full-screen layout, reads the surah number, binds the views and listeners,
		 * starts the background load and registers the call listener.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			setContentView(R.layout.surah_main);
			Intent dataIntent = getIntent();
			 // The "Number" extra picks the surah, 1 to 4, and defaults to 1.
			 surahNumber = dataIntent.getIntExtra("Number", 1);
			 selectTimings(surahNumber);
			 // Set before loading so that the first selectVerse(0) starts at word 0 without
			 // autoplay.
			 startFromFirstWord = true;
			 autoplayLayout = (LinearLayout) findViewById(R.id.autoplay_layout);
		settingsStore=new SettingsPreferences(context);
			 duaMainLayout=(RelativeLayout)findViewById(R.id.dua_main1);
			 mainDuaBodyLayout = (RelativeLayout)findViewById(R.id.main_dua_body);
			 verseListView = (ListView) findViewById(R.id.list_view_dua);
			 playImage = (ImageView) findViewById(R.id.image_play);
			stopImage = (ImageView) findViewById(R.id.image_stop);
			 searchRadioGroup = (RadioGroup) findViewById(R.id.radio_Search);
			 autoplayImage = (ImageView) findViewById(R.id.image_autoplay);
			 prevWordImage = (ImageView) findViewById(R.id.imageViewNext);
			 nextWordImage = (ImageView) findViewById(R.id.imageViewPrev);
			 nextSurahImage = (ImageView) findViewById(R.id.image_view_next_surah);
			 prevSurahImage = (ImageView) findViewById(R.id.image_view_previous_surah);
			 progressBar = (ProgressBar) findViewById(R.id.progress_bar);
			 hideButton = (Button) findViewById(R.id.button_hide);
			englishTextView = (TextView) findViewById(R.id.txtEngWords);
			 transliterationTextView = (TextView) findViewById(R.id.txtTranslterationWords);
			arabicTextView =(TextView) findViewById(R.id.txtArabicWords);
			 headerImage =(ImageView) findViewById(R.id.header_image);
		helveticaTypeface = Typeface.createFromAsset(context.getAssets(),
					"helvetica.ttf");
			 anjaliTypeface = Typeface.createFromAsset(context.getAssets(),
						"AnjaliOldLipi.ttf");				
			 arabicTextView.setTypeface(anjaliTypeface);
			 verseListView.setDividerHeight(0);
		
			// Loading runs while the listeners below are attached; the play and stop buttons stay
			// disabled until it finishes.
			startLoading();
			if(surahNumber == 1){
				prevSurahImage.setImageResource(R.drawable.next_hover);
			}

			  // A tap selects the verse from its first word: full-surah mode forgets its word
			  // position and stops the poll, word mode clears its saved word.
			  verseListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			        @Override
			        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			        	
			        	if(fullSurahMode){
			        		fullWordIndex = 0;
			        		wordIndex = 0;
				            uiHandler.removeCallbacks(highlightRunnable);
                		}
			        	
			        	else
			        	if(wordMode) {
							wordModeWordIndex = 0;
						}
			        	uiHandler.removeCallbacks(highlightRunnable);
			        	// Makes selectVerse start at word 0 and, in word mode, keeps
			        	// startWordPlayback from autoplaying.
			        	startFromFirstWord = true;
			        	selectVerse(position);
			           }
			     });		
			  
			  
			  
			  
			  // Switches between modes, saving the position of the mode being left and restoring
			  // the saved position of the mode being entered.
			  searchRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						RadioButton checkedRadioButton = (RadioButton) findViewById(checkedId);

						// Each radio button's tag must be an integer string; 2 selects full-surah
						// mode and any other value selects word mode.
						int pressedRadioButton = Integer.parseInt(String
								.valueOf(checkedRadioButton.getTag()));

						// Full Surah Mode
						if (pressedRadioButton == 2) {

	
							goingForward = true;
							goingBackward = false;
							modeSwitching = true;
							startFromFirstWord = false;

							
							// Saved before stopFullSurah and stopWordPlayback, which set
							// verseIndex and wordIndex back to 0.
							wordModeWordIndex = wordIndex;
							wordModeVerseIndex = verseIndex;
							stopFullSurah();
							stopWordPlayback();

							
							// Restored after the stops so that the reset does not overwrite the
							// saved full-surah position.
							verseIndex = fullVerseIndex;
							wordIndex = fullWordIndex;
					
							
							prepareSurahPlayer();
							duaMainLayout.setVisibility(View.GONE);
							autoplayLayout.setVisibility(View.GONE);
							stopImage.setVisibility(View.VISIBLE);

							verseListView.setDividerHeight(1);
							// The flags are set before selectVerse so that it takes the full-surah
							// branch; since the recording is paused, it only moves the pointers
							// there.
							fullSurahMode = true;
							wordMode = false;
							selectVerse(verseIndex);
							// Both are cleared after selectVerse, so the next play press resumes
							// from savedPosition. Example: pausing at 20000 ms, switching to word
							// mode and back, then pressing play seeks to 20000.
							verseSwitchPending = false;
							needsSeek = false;
							verseListView.post(new Runnable() {
					            @Override
					            public void run() {
					            	verseListView.setSelection(verseIndex);
					            }
					        });
						} 
						// Word Mode
						else {
						
							// The poll is stopped and a running recording is paused with its
							// position saved before the word-mode panel is shown.
							uiHandler.removeCallbacks(highlightRunnable);
							if (surahPlayer.isPlaying()) {
								surahPlayer.pause();
								savedPosition = surahPlayer.getCurrentPosition();
								verseSwitchPending = false;
							}
							playState = 0;
							playImage.setImageResource(R.drawable.back_play);

						
							goingForward = true;
							goingBackward = false;
							modeSwitching = true;
							startFromFirstWord = false;
							autoplayLayout.setVisibility(View.VISIBLE);
							stopImage.setVisibility(View.GONE);
							duaMainLayout.setVisibility(View.VISIBLE);
							verseListView.setDividerHeight(0);
							// The full-surah position is saved here, before the stop calls reset
							// verseIndex and wordIndex to 0.
							fullWordIndex = wordIndex;
							fullVerseIndex = verseIndex;
							stopFullSurah();
							stopWordPlayback();

							
							// modeSwitching is still true, so the selectVerse below prepares the
							// word clip without playing it.
							verseIndex = wordModeVerseIndex;
							wordIndex = wordModeWordIndex;
							prepareWordPlayer();
							fullSurahMode = false;
							wordMode = true;
							selectVerse(verseIndex);
						}// end else
					}
				});

			  // Registers for call-state changes; onDestroy unregisters the same listener.
			  telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			if(telephonyManager!= null){
    			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	             }
	  	}

		
		/**
		 * Stops the player of the active mode only.
		 */
		public void onStopClick(View v) {
			if (fullSurahMode) {
				stopFullSurah();
			} else
			stopWordPlayback();
		}

		/**
		 * Moves to the next surah, up to maxSurah, reloading the verses on the main thread and
		 * resetting every saved position; at the last surah the next button shows the end image.
		 */
		public void openNextSurah(View v){
				if(surahNumber < maxSurah){
					nextSurahImage.setImageResource(R.drawable.back_surah_next);
					prevSurahImage.setImageResource(R.drawable.back_surah_prev);
					// Set before setupAdapter, whose selectVerse(0) reads it to start at word 0
					// without autoplay.
					startFromFirstWord = true;
					
					surahNumber++;	
					// Must run before setupAdapter, which attaches the adapter this call creates.
					loadVerseData();
					setupAdapter();
					prepareSurahPlayer();
					selectTimings(surahNumber);
					playState = 0;
					prevWordImage.setImageResource(R.drawable.prev_hover);
					nextWordImage.setImageResource(R.drawable.back_next);		

					wordIndex = 0;
					fullWordIndex = 0;
					wordModeWordIndex = 0;
					fullVerseIndex = 0;
					wordModeVerseIndex = 0;
					verseIndex = 0;
					savedPosition = 0;
					
				}
				// Checked after the increment, so moving from 3 to 4 shows the end image at once.
				if(surahNumber == maxSurah){
					nextSurahImage.setImageResource(R.drawable.prev_hover);
				}
		}
		
		
		
		/**
		 * Mirror of openNextSurah toward surah 1; at surah 1 the previous button shows the end
		 * image.
		 */
		public void openPrevSurah(View v){
				if(surahNumber > 1){
					nextSurahImage.setImageResource(R.drawable.back_surah_next);
					prevSurahImage.setImageResource(R.drawable.back_surah_prev);
					startFromFirstWord = true;
					
					surahNumber--;	
					
					loadVerseData();
					setupAdapter();
					prepareSurahPlayer();
					selectTimings(surahNumber);
					playState = 0;
					prevWordImage.setImageResource(R.drawable.prev_hover);
					nextWordImage.setImageResource(R.drawable.back_next);		

					wordIndex = 0;
					fullWordIndex = 0;
					wordModeWordIndex = 0;
					fullVerseIndex = 0;
					verseIndex = 0;
					wordModeVerseIndex = 0;
					savedPosition = 0;
					
				}
				if(surahNumber == 1){
					prevSurahImage.setImageResource(R.drawable.next_hover);
				}
		}
		
		
		 /**
		  * When true, the next full-surah play seeks to the start of verse nextVerseIndex instead
		  * of savedPosition.
		  */
		 boolean needsSeek  ;
		/**
		 * Play/pause toggle for the active mode, and the press that starts the highlight poll in
		 * full-surah mode.
		 */
		public void onPlayClick(View v) {
			startFromFirstWord = false;
	    	modeSwitching = false;
			goingForward = true;
			goingBackward = false;
			// Word mode only toggles the prepared clip and the icon; word position and clip are
			// left unchanged.
			if (wordMode) {
				if (wordPlayer != null) {

					if (wordPlayer.isPlaying()) {
						wordPlayer.pause();
						stopImage.setEnabled(true);
						playImage
								.setImageResource(R.drawable.back_play);

					} 
					else {
						wordPlayer.start();
						stopImage.setEnabled(true);
						playImage
								.setImageResource(R.drawable.back_pause);
					}

				}
			} else if (fullSurahMode) {

				// Starting from the paused state: seek to the right place, start the recording and
				// restart the poll.
				if (playState == 0 && surahPlayer !=null) {//wasn't playing

					playState = 1;
					// A verse chosen while paused wins over the saved position; nextVerseIndex is
					// raised past it so the highlight moves on after it.
					if (verseSwitchPending) {
						verseSwitchPending = false;
						surahPlayer
								.seekTo(verseStartTimes[surahNumber - 1][nextVerseIndex]);
						surahPlayer.start();
						verseListView.setSelection(nextVerseIndex);
						nextVerseIndex++;
					}
					 else {
						// The seek to savedPosition is replaced when needsSeek is set. Example:
						// after stopFullSurah, nextVerseIndex is 0, so playback starts at
						// verseStartTimes[surahNumber - 1][0], which is 0.
						surahPlayer.seekTo(savedPosition);
						if(needsSeek){
							surahPlayer
							.seekTo(verseStartTimes[surahNumber - 1][nextVerseIndex]);
				 verseListView.setSelection(nextVerseIndex);
			needsSeek =false;
						}
						
						surahPlayer.start();
					}
					uiHandler.removeCallbacks(highlightRunnable);
					uiHandler.postDelayed(highlightRunnable, 0L);
					playImage
							.setImageResource(R.drawable.back_pause);
				} else {
					uiHandler.removeCallbacks(highlightRunnable);
					if (surahPlayer.isPlaying()) {
						surahPlayer.pause();
						// Position saved so that the next play press resumes here unless a verse
						// is chosen in between.
						savedPosition = surahPlayer.getCurrentPosition();
						verseSwitchPending= false;
						
					}
					playState = 0;
					playImage
					.setImageResource(R.drawable.back_play);
				}
				stopImage.setEnabled(true);
			}
		}

		/**
		 * Toggles autoplay on the application object, updates the checkbox and saves the new
		 * value, so it survives restarts.
		 */
		public void openAutoPlay(View v) {
	
			 
		       if ( ((GlobalClass)getApplication()).autoplayEnabled) {		    	
		        ((GlobalClass)getApplication()).autoplayEnabled = false;
				autoplayImage.setImageResource(R.drawable.unchecked_box);
		       }
		       else {
		    	   ((GlobalClass)getApplication()).autoplayEnabled = true;
		    			autoplayImage.setImageResource(R.drawable.checked_box);
		       }
		       wordAdapter.notifyDataSetChanged();
		       settingsStore.setAutoplay(((GlobalClass)getApplication()).autoplayEnabled);
		}
		/**
		 * The flag tells onPause to pause full-surah playback and onResume to reapply settings
		 * when this activity returns.
		 */
		public void onSettingClick1(View v) {

			settingsOpened = true;
			Intent i = new Intent(context, SettingsActivity.class);
			startActivity(i);
			
		}
	
		/**
		 * After the settings screen closes, settings are applied again; word mode also reloads the
		 * current clip, paused, and both modes redraw the list.
		 */
		@Override
		protected void onResume() {
			super.onResume();
			if (settingsOpened) {
				applySettings();
					settingsOpened = false;
				if(wordMode){
					prepareWordPlayer();
					playImage.setImageResource(R.drawable.back_play);
				} 	
				else 
				if(fullSurahMode){}
				else {
					// With neither mode flag set, the list is not redrawn.
					return;
				}
				wordAdapter.notifyDataSetChanged();
			}

		}
		
		/**
		 * Only the settings screen pauses full-surah playback here; other pauses leave it playing.
		 */
		@Override
		protected void onPause() {
			super.onPause();
			if (settingsOpened) {
				if (surahPlayer != null && surahPlayer.isPlaying()) {
					savedPosition = surahPlayer.getCurrentPosition();
				surahPlayer.pause();
				uiHandler.removeCallbacks(highlightRunnable);

				playState = 0;
				playImage
				.setImageResource(R.drawable.back_play);
				}
				
			}
		}
		
		/**
		 * Steps to the previous word, crossing to the last word of the previous verse through
		 * selectVerseEnd; at word 0 of verse 0 it only swaps in the end image.
		 */
		public void prevWord(View w) {
			prevWordImage.setImageResource(R.drawable.back_prev);
			nextWordImage.setImageResource(R.drawable.back_next);
	    	goingForward = false;
			goingBackward = true;
			startFromFirstWord = false;
			modeSwitching = false;

			// Example: on word 0 of verse 3, verseIndex becomes 2 and selectVerseEnd shows that
			// verse's last word.
			if (wordIndex == 0 && verseIndex > 0) {
	    		verseIndex--;
				selectVerseEnd(verseIndex);

	    	} else if (verseIndex >= 0 && wordIndex > 0) {
					wordIndex--;				
					currentWord = arabicWords[wordIndex];
					englishWord = englishWords[wordIndex];
				transliteratedWord= transliterationWords[wordIndex];
				
				if (wordPlayer != null) {
						wordPlayer.release();

					}
					prepareWordPlayer();
			if (((GlobalClass)getApplication()).autoplayEnabled) {
						startWordPlayback();
					}
			wordAdapter.notifyDataSetChanged();
					
				}
			 else { //verseIndex == 0,  word is 0, scenario
				prevWordImage.setImageResource(R.drawable.prev_hover);
			}
			
				arabicTextView.setText(currentWord);
			    
				englishTextView.setText(englishWord);
			transliterationTextView.setText(transliteratedWord);

		    
	    verseListView.post(new Runnable() {
        @Override
        public void run() {
        	verseListView.setSelection(verseIndex);
        }
    });
	    
	    }
	
		/**
		 * A word clip or the full recording reaching its end resets the active mode's player; the
		 * next word is not loaded.
		 */
		@Override
		public void onCompletion(MediaPlayer mp) {
			if(fullSurahMode){
				stopFullSurah();
			}
			else {
				stopWordPlayback();
			}
		}

}
