package com.ralsanor.text;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ArabicTextTest {

    private static String shape(String word) {
        return new ArabicCharTable(word).convert();
    }

    @Test
    public void lettersTakeTheirFormFromTheirNeighbours() {
        assertEquals("\uFE8F", shape("\u0628"));                         // beh alone: isolated
        assertEquals("\uFE91\uFE94", shape("\u0628\u0629"));             // initial beh, final teh marbuta
        assertEquals("\uFE91\uFEE4\uFEAA", shape("\u0628\u0645\u062F")); // medial meem, final dal
        // dal joins only to the right, so the alef and reh after it stand alone
        assertEquals("\uFEA9\uFE8D\uFEAD", shape("\u062F\u0627\u0631"));
        assertEquals("abc", shape("abc"));
    }

    @Test
    public void harakatStayInPlaceAndDoNotBreakJoining() {
        // bismi: initial beh, kasra, medial seen, sukun, final meem, kasra
        assertEquals("\uFE91\u0650\uFEB4\u0652\uFEE2\u0650", shape("\u0628\u0650\u0633\u0652\u0645\u0650"));
    }

    @Test
    public void lamBeforeAlefBecomesTheLigature() {
        assertEquals("\uFEFB", shape("\u0644\u0627"));
        // feh, fatha, final lam-alef, then the harakat between lam and alef
        assertEquals("\uFED3\u064E\uFEFC\u064E", shape("\u0641\u064E\u0644\u064E\u0627"));
        // Alef with hamza above also fuses with a preceding lam, giving its own isolated ligature.
        assertEquals("\uFEF7", shape("\u0644\u0623"));
    }

    @Test
    public void convertTextKeepsTheTailOfAMixedWord() {
        // Latin letters and digits pass through unshaped around the Arabic; the expected text ends
        // with a space the input lacks, so that trailing space is asserted too.
        assertEquals("ab\uFE91\uFE8E1 \uFEA9 ", ArabicTextUtils.convertText("ab\u0628\u06271 \u062F"));
    }
}
