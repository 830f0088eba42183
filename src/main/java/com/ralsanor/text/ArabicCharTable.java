package com.ralsanor.text;

/**
 * Reshapes one Arabic word into its presentation forms (Arabic Presentation Forms-B), choosing
 * for each letter the isolated, initial, medial or final form from its neighbours.
 */
public class ArabicCharTable {
	/**
	 * One row per letter: the letter, then its isolated, final, initial and medial forms. Letters
	 * that join only to the right have just isolated and final forms; hamza has only isolated.
	 */
	static final char[][] charPairs = {
		{ '\u0621', '\uFE80' },
		{ '\u0622', '\uFE81', '\uFE82' },
		{ '\u0623', '\uFE83', '\uFE84' },
		{ '\u0624', '\uFE85', '\uFE86' },
		{ '\u0625', '\uFE87', '\uFE88' },
		{ '\u0626', '\uFE89', '\uFE8A', '\uFE8B', '\uFE8C' },
		{ '\u0627', '\uFE8D', '\uFE8E' },
		{ '\u0628', '\uFE8F', '\uFE90', '\uFE91', '\uFE92' },
		{ '\u0629', '\uFE93', '\uFE94' },
		{ '\u062A', '\uFE95', '\uFE96', '\uFE97', '\uFE98' },
		{ '\u062B', '\uFE99', '\uFE9A', '\uFE9B', '\uFE9C' },
		{ '\u062C', '\uFE9D', '\uFE9E', '\uFE9F', '\uFEA0' },
		{ '\u062D', '\uFEA1', '\uFEA2', '\uFEA3', '\uFEA4' },
		{ '\u062E', '\uFEA5', '\uFEA6', '\uFEA7', '\uFEA8' },
		{ '\u062F', '\uFEA9', '\uFEAA' },
		{ '\u0630', '\uFEAB', '\uFEAC' },
		{ '\u0631', '\uFEAD', '\uFEAE' },
		{ '\u0632', '\uFEAF', '\uFEB0' },
		{ '\u0633', '\uFEB1', '\uFEB2', '\uFEB3', '\uFEB4' },
		{ '\u0634', '\uFEB5', '\uFEB6', '\uFEB7', '\uFEB8' },
		{ '\u0635', '\uFEB9', '\uFEBA', '\uFEBB', '\uFEBC' },
		{ '\u0636', '\uFEBD', '\uFEBE', '\uFEBF', '\uFEC0' },
		{ '\u0637', '\uFEC1', '\uFEC2', '\uFEC3', '\uFEC4' },
		{ '\u0638', '\uFEC5', '\uFEC6', '\uFEC7', '\uFEC8' },
		{ '\u0639', '\uFEC9', '\uFECA', '\uFECB', '\uFECC' },
		{ '\u063A', '\uFECD', '\uFECE', '\uFECF', '\uFED0' },
		{ '\u0641', '\uFED1', '\uFED2', '\uFED3', '\uFED4' },
		{ '\u0642', '\uFED5', '\uFED6', '\uFED7', '\uFED8' },
		{ '\u0643', '\uFED9', '\uFEDA', '\uFEDB', '\uFEDC' },
		{ '\u0644', '\uFEDD', '\uFEDE', '\uFEDF', '\uFEE0' },
		{ '\u0645', '\uFEE1', '\uFEE2', '\uFEE3', '\uFEE4' },
		{ '\u0646', '\uFEE5', '\uFEE6', '\uFEE7', '\uFEE8' },
		{ '\u0647', '\uFEE9', '\uFEEA', '\uFEEB', '\uFEEC' },
		{ '\u0648', '\uFEED', '\uFEEE' },
		{ '\u0649', '\uFEEF', '\uFEF0' },
		{ '\u064A', '\uFEF1', '\uFEF2', '\uFEF3', '\uFEF4' }
	};

	/**
	 * The harakat: fathatan, dammatan, kasratan, fatha, damma, kasra, shadda and sukun.
	 */
	static final char[] diacritics = {
		'\u064B', '\u064C', '\u064D', '\u064E', '\u064F', '\u0650', '\u0651', '\u0652'
	};

	/**
	 * Alefs that form a ligature after lam, each with its isolated and final lam-alef form.
	 */
	private static final char[][] lamAlefs = {
		{ '\u0622', '\uFEF5', '\uFEF6' },
		{ '\u0623', '\uFEF7', '\uFEF8' },
		{ '\u0625', '\uFEF9', '\uFEFA' },
		{ '\u0627', '\uFEFB', '\uFEFC' }
	};

	private final String word;

	public ArabicCharTable(String word) {
		this.word = word;
	}

	/**
	 * Diacritics stay in place and are skipped when looking for neighbours; characters not in
	 * the table pass through unchanged and break joining.
	 */
	public String convert() {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < word.length(); i++) {
			char c = word.charAt(i);
			// Diacritics, spaces and unlisted letters have no row and are copied as they are.
			char[] row = findRow(charPairs, c);
			if (row == null) {
				out.append(c);
				continue;
			}
			// Before the word's start, charAt gives 0, which has no row, so the first letter never
			// joins back.
			char[] prev = findRow(charPairs, charAt(skipDiacritics(i, -1)));
			// Joins back only if this letter has a final form and the one before joins both ways:
			// alef after beh takes its final form, after dal its isolated one.
			boolean joinsPrev = row.length > 2 && prev != null && prev.length == 5;

			if (c == '\u0644') {
				int next = skipDiacritics(i, 1);
				char[] lamAlef = findRow(lamAlefs, charAt(next));
				if (lamAlef != null) {
					// The ligature takes its final form when lam joins back. The next letter sees
					// the alef, which joins only back, so that letter starts unjoined.
					out.append(joinsPrev ? lamAlef[2] : lamAlef[1]);
					// Diacritics between lam and alef follow the ligature; setting i to next makes
					// the loop step past the alef.
					out.append(word, i + 1, next);
					i = next;
					continue;
				}
			}

			char[] following = findRow(charPairs, charAt(skipDiacritics(i, 1)));
			// Joins forward only if this letter has all four forms and the next letter has a final
			// form.
			boolean joinsNext = row.length == 5 && following != null && following.length > 2;
			// Row order is isolated, final, initial, medial, so index 4 is medial and 3 is
			// initial.
			if (joinsPrev && joinsNext)
				out.append(row[4]);
			else if (joinsNext)
				out.append(row[3]);
			else if (joinsPrev)
				out.append(row[2]);
			else
				out.append(row[1]);
		}
		return out.toString();
	}

	/**
	 * Index of the nearest character before (step -1) or after (step 1) index that is not a
	 * diacritic; may be out of range.
	 */
	private int skipDiacritics(int index, int step) {
		int j = index + step;
		while (j >= 0 && j < word.length() && isDiacritic(word.charAt(j)))
			j += step;
		return j;
	}

	/**
	 * The character at index, or 0 when index is out of range.
	 */
	private char charAt(int index) {
		if (index < 0 || index >= word.length())
			return 0;
		return word.charAt(index);
	}

	private static boolean isDiacritic(char c) {
		for (int i = 0; i < diacritics.length; i++) {
			if (diacritics[i] == c)
				return true;
		}
		return false;
	}

	/**
	 * The row of table whose first character is c, or null.
	 */
	private static char[] findRow(char[][] table, char c) {
		for (int i = 0; i < table.length; i++) {
			if (table[i][0] == c)
				return table[i];
		}
		return null;
	}
}
