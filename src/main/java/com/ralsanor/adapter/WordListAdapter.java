/*
 * Builds each list row from a VerseItem and the display settings held on the application object,
 * and marks the current word in one row through statics it shares with the surah screen. Rendering
 * has a side effect: getView writes charOffset back, so the number and order of getView calls for
 * that row change where the next search starts.
 */
package com.ralsanor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornetro.fourqulforkids.GlobalClass;
import com.lornetro.fourqulforkids.MainActivityRalsaNor;
import com.lornetro.fourqulforkids.R;
import com.ralsanor.model.VerseItem;

import java.util.ArrayList;

/**
 * One row per verse, styled from GlobalClass. The row at MainActivityRalsaNor.verseIndex
 * highlights currentWord, searched from charOffset forwards (backwards while goingBackward), and
 * the place found is kept in charOffset so a repeated word is found at the right place.
 */
public class WordListAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<VerseItem> verses;

	public WordListAdapter(Context context, ArrayList<VerseItem> verses) {
		this.context = context;
		this.verses = verses;
	}

	@Override
	public int getCount() {
		return verses.size();
	}

	@Override
	public Object getItem(int position) {
		return verses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView when the list passes one and inflates a new row otherwise. Every view in
	 * the row is set on each call, because a recycled row still holds the previous verse's text,
	 * colour and visibility.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.word_list_item, parent, false);
		}
		GlobalClass app = (GlobalClass) context.getApplicationContext();
		VerseItem verse = verses.get(position);
		TextView arabicText = (TextView) convertView.findViewById(R.id.txt_item_arabic);
		TextView translationText = (TextView) convertView.findViewById(R.id.txt_item_translation);
		TextView transliterationText = (TextView) convertView.findViewById(R.id.txt_item_transliteration);
		// selectedFontColor must be a string Color.parseColor accepts, such as "#FFFFFF";
		// otherwise the call throws IllegalArgumentException.
		int fontColor = Color.parseColor(app.selectedFontColor);

		SpannableString arabic = new SpannableString(verse.getArabic());
		String word = MainActivityRalsaNor.currentWord;
		// An empty currentWord means no highlight at all, and only the row named by verseIndex is
		// searched.
		if (position == MainActivityRalsaNor.verseIndex && !word.equals("")) {
			// Backward searches start at charOffset and go left, forward ones go right. In "ab ab"
			// with word "ab", forward from 1 finds 3, and backward from 2 finds 0.
			int found = MainActivityRalsaNor.goingBackward
					? verse.getArabic().lastIndexOf(word, MainActivityRalsaNor.charOffset)
					: verse.getArabic().indexOf(word, MainActivityRalsaNor.charOffset);
			// When nothing matches, charOffset keeps its old value and the row shows no span.
			if (found >= 0) {
				MainActivityRalsaNor.charOffset = found;
				arabic.setSpan(new BackgroundColorSpan(Color.BLACK), found, found + word.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		arabicText.setText(arabic);
		arabicText.setTypeface(app.arabicFont);
		arabicText.setTextSize(app.arabicFontSize);
		arabicText.setTextColor(fontColor);
		arabicText.setPadding(0, app.arabicPaddingTop, 0, 0);

		translationText.setText(verse.getEnglish().replace('-', ' '));
		translationText.setTextSize(app.englishFontSize);
		translationText.setTextColor(fontColor);
		translationText.setVisibility(app.translationEnabled ? View.VISIBLE : View.GONE);

		transliterationText.setText(verse.getTransliteration());
		transliterationText.setTextSize(app.englishFontSize);
		transliterationText.setTextColor(fontColor);
		transliterationText.setVisibility(app.transliterationEnabled ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
