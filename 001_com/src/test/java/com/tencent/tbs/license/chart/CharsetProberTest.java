/*
 * Feeds GBK and Big5 encodings of one sentence, in simplified and traditional script, to
 * Gb18030Prober and Big5Prober. Each prober must claim its own encoding with high confidence and
 * turn down the other's. Broken byte sequences and input that is too short are checked as well.
 */
package com.tencent.tbs.license.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.Charset;
import org.junit.Test;

public class CharsetProberTest {
    private static final String SIMPLIFIED = "我们今天在这里学习中文，这是一个很好的开始。";
    private static final String TRADITIONAL = "我們今天在這裡學習中文，這是一個很好的開始。";

    /** More than the 1024 characters the distribution needs, encoded in the given charset. */
    private static byte[] text(String sentence, String charset) {
        // The 22-character sentence repeated 60 times gives 1320 characters, or 2640 bytes, since
        // each of these characters takes two bytes in GBK and in Big5.
        return sentence.repeat(60).getBytes(Charset.forName(charset));
    }

    /** Feeds the bytes in chunks of 101, so that characters are split across calls. */
    private static CharsetProber.ProbingState feed(CharsetProber prober, byte[] bytes) {
        // 101 is odd, so with two-byte characters a chunk can end in the middle of one; 2640 bytes
        // make 26 full chunks and a last one of 14 bytes.
        for (int offset = 0; offset < bytes.length; offset += 101) {
            prober.handleData(bytes, offset, Math.min(101, bytes.length - offset));
        }
        return prober.getState();
    }

    private static void assertFoundAndRefused(CharsetProber finder, CharsetProber refuser, byte[] bytes) {
        assertEquals(CharsetProber.ProbingState.FOUND_IT, feed(finder, bytes));
        assertTrue(finder.getConfidence() > 0.95f);
        // The refusing prober may end in NOT_ME or DETECTING; only FOUND_IT fails the test.
        assertNotEquals(CharsetProber.ProbingState.FOUND_IT, feed(refuser, bytes));
        assertTrue(refuser.getConfidence() < 0.95f);
    }

    @Test
    public void gbkTextIsFoundAsGb18030AndRefusedAsBig5() {
        Gb18030Prober prober = new Gb18030Prober();
        assertFoundAndRefused(prober, new Big5Prober(), text(SIMPLIFIED, "GBK"));
        assertEquals("GB18030", prober.getCharsetName());
    }

    @Test
    public void big5TextIsFoundAsBig5AndRefusedAsGb18030() {
        Big5Prober prober = new Big5Prober();
        assertFoundAndRefused(prober, new Gb18030Prober(), text(TRADITIONAL, "Big5"));
        assertEquals("BIG5", prober.getCharsetName());
    }

    @Test
    public void bytesThatBreakTheSequenceRulesEndInNotMe() {
        // Only 0xFF, which comes right after a complete two-byte pair, is outside what either
        // encoding allows as a lead byte.
        byte[] bytes = {'a', (byte) 0xB0, (byte) 0xA1, (byte) 0xFF, 'b'};
        assertEquals(CharsetProber.ProbingState.NOT_ME, feed(new Gb18030Prober(), bytes));
        assertEquals(CharsetProber.ProbingState.NOT_ME, feed(new Big5Prober(), bytes));
    }

    @Test
    public void tooLittleDataStaysDetecting() {
        Gb18030Prober prober = new Gb18030Prober();
        assertEquals(CharsetProber.ProbingState.DETECTING, feed(prober, SIMPLIFIED.getBytes(Charset.forName("GBK"))));
        // The few characters already look like GBK: only their number keeps the prober waiting.
        assertTrue(prober.getConfidence() > 0.95f);
    }
}
