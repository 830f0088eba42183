/*
 * Converts text word by word for display of Arabic script. Words with no Arabic characters pass
 * through unchanged, and all-Arabic words go through ArabicCharTable.convert. Mixed words are
 * first cut into script runs, and each run is converted separately. A character counts as Arabic
 * if it appears in the first column of ArabicCharTable.charPairs or in its diacritics list.
 */
package com.ralsanor.text;

import java.util.ArrayList;

public class ArabicTextUtils {
	private static boolean isArabicChar(char arabicChar) {
		// A linear scan of both tables, repeated for every character checked.
		for (int i = 0; i < ArabicCharTable.charPairs.length; i++) {
			if (ArabicCharTable.charPairs[i][0] == arabicChar)
				return true;
		}

		for (int i = 0; i < ArabicCharTable.diacritics.length; i++) {
			if (ArabicCharTable.diacritics[i] == arabicChar)
				return true;
		}

		return false;
	}

	public static boolean containsArabic(String string) {
		for (int i = 0; i < string.length(); i++) {
			if (isArabicChar(string.charAt(i)))
				return true;
		}

		return false;
	}

	/**
	 * An empty string counts as all Arabic, because the loop finds nothing to reject.
	 */
	public static boolean isAllArabic(String string) {
		for (int i = 0; i < string.length(); i++) {
			if (!isArabicChar(string.charAt(i)))
				return false;
		}

		return true;
	}

	/**
	 * Runs of whitespace produce empty words, which pass through unchanged. Every word, the last
	 * included, is followed by one space, so "a  b" becomes "a  b " with its double space kept.
	 * Null input gives an empty string.
	 */
	public static String convertText(String string) {
		String textArray[] = splitWords(string);
		StringBuffer displayBuffer = new StringBuffer("");
		for (int i = 0; i < textArray.length; i++) {
			if (containsArabic(textArray[i])) {
				if (!isAllArabic(textArray[i])) {
					String scriptRuns[] = splitByScript(textArray[i]);
					for (int j = 0; j < scriptRuns.length; j++) {
						// Every run of a mixed word is passed to convert, non-Arabic runs
						// included.
						displayBuffer.append(new ArabicCharTable(scriptRuns[j]).convert());
					}
				} else {
					displayBuffer.append(new ArabicCharTable(textArray[i]).convert());
				}
			} else {
				displayBuffer.append(textArray[i]);
			}
			displayBuffer.append(" ");
		}
		return displayBuffer.toString();
	}

	private static String[] splitWords(String string) {
		String temp[] = {};
		if (string != null) {
			temp = string.split("\\s");
		}
		return temp;
	}

	/**
	 * Cuts a word into alternating runs of Arabic and non-Arabic characters, for example "abعربي"
	 * becomes "ab" and "عربي".
	 */
	private static String[] splitByScript(String word) {
		ArrayList<String> tempList = new ArrayList<String>();
		String temp = "";
		for (int i = 0; i < word.length(); i++) {
			if (isArabicChar(word.charAt(i))) {
				// A run closes when the next character's script differs from the run's;
				// isAllArabic on the run so far tells which script it holds.
				if (!temp.equals("") && !isAllArabic(temp)) {
					tempList.add(temp);
					temp = "";
					temp += word.charAt(i);
				} else {
					temp += word.charAt(i);
				}
			} else {
				if (!temp.equals("") && isAllArabic(temp)) {
					tempList.add(temp);
					temp = "";
					temp += word.charAt(i);
				} else {
					temp += word.charAt(i);
				}
			}

		}
		// The last run is added after the loop, so an empty word yields one empty run.
		tempList.add(temp);
		return tempList.toArray(new String[tempList.size()]);
	}
}
