/*
 * Checks Utf8Validator on whole byte arrays and on a sub-range given as offset and length. It also
 * checks text split into two blocks, where the state returned for the first block is carried into
 * the call for the second.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class Utf8ValidatorTest {

    /**
     * Narrows each int to a byte, so values from 0x80 up become negative bytes with the same bit
     * pattern.
     */
    private static byte[] bytes(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }

    @Test
    public void acceptsWellFormedTextAndRejectsOverlongSurrogatesAndStrayBytes() {
        assertTrue(Utf8Validator.isWellFormed("apple ஆப்பிள் \u00e9 \ud83d\ude00".getBytes(StandardCharsets.UTF_8)));
        assertFalse(Utf8Validator.isWellFormed(bytes(0xC0, 0xAF)));
        assertFalse(Utf8Validator.isWellFormed(bytes(0xE0, 0x80, 0xAF)));
        assertFalse(Utf8Validator.isWellFormed(bytes(0xF0, 0x80, 0x80, 0xAF)));
        assertFalse(Utf8Validator.isWellFormed(bytes(0xF4, 0x90, 0x80, 0x80)));
        assertFalse(Utf8Validator.isWellFormed(bytes(0xED, 0xA0, 0x80)));
        assertFalse(Utf8Validator.isWellFormed(bytes('a', 0x80)));
        assertFalse(Utf8Validator.isWellFormed(bytes(0xE0, 0xA4, 'a')));
        // a range is an offset and a length
        assertTrue(Utf8Validator.isWellFormed(bytes(0xFF, 0xC3, 0xA9, 0xFF), 1, 2));
    }

    @Test
    public void carriesASequenceCutBetweenBlocks() {
        byte[] text = "a\ud83d\ude00ஆ".getBytes(StandardCharsets.UTF_8);
        // The text is 8 bytes: 1 for "a", 4 for the emoji and 3 for the Tamil letter. Cuts 1 to 7
        // therefore include every split inside a multi-byte sequence, and each carried state must
        // end as 0.
        for (int cut = 1; cut < text.length; cut++) {
            int state = Utf8Validator.validate(text, 0, cut);
            assertEquals("cut at " + cut, 0, Utf8Validator.validateSequence(state, text, cut, text.length));
        }
        // a cut whose end turns out malformed, and one that never ends
        byte[] broken = bytes(0xE0, 0x80, 0x80);
        // A malformed byte found after the cut gives -1. Input that stops partway through a
        // sequence gives a nonzero state instead of 0.
        assertEquals(-1, Utf8Validator.validateSequence(Utf8Validator.validate(broken, 0, 1), broken, 1, 3));
        byte[] unfinished = bytes(0xF0, 0x9F, 0x98);
        assertNotEquals(0, Utf8Validator.validateSequence(Utf8Validator.validate(unfinished, 0, 1), unfinished, 1, 3));
    }
}
