package com.ralsanor.model;

/**
 * One verse of a surah: the reshaped Arabic, its transliteration and its English translation.
 */
public class VerseItem {
	private final String arabic;
	private final String transliteration;
	private final String english;

	/**
	 * Stores the three strings as given, without null checks; none can change afterwards.
	 */
	public VerseItem(String arabic, String transliteration, String english) {
		this.arabic = arabic;
		this.transliteration = transliteration;
		this.english = english;
	}

	public String getArabic() {
		return arabic;
	}

	public String getTransliteration() {
		return transliteration;
	}

	public String getEnglish() {
		return english;
	}
}
