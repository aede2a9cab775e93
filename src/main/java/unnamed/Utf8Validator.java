package unnamed;

/**
 * Checks UTF-8 byte ranges. A result of 0 means valid and -1 means malformed; any other value is
 * the packed state of an incomplete final sequence.
 */
final class Utf8Validator {

    public static boolean isWellFormed(final byte[] bytes) {
        return isWellFormed(bytes, 0, bytes.length);
    }

    public static boolean isWellFormed(final byte[] bytes, final int off, final int len) {
        // A range that ends mid-sequence yields a nonzero state, so it counts as not well-formed.
        return Utf8Validator.validate(bytes, off, off + len) == 0;
    }

    /**
     * endOffset is an exclusive end index, not a length.
     */
    public static int validate(final byte[] bytes, final int startingOffset, final int endOffset) {
        int offset=startingOffset;
        // Skip leading ASCII bytes.
        while (offset < endOffset && bytes[offset] >= 0) offset++;
        return offset >= endOffset ? 0 : validateFrom(bytes, offset, endOffset);
    }

    private static int validateFrom(
            final byte[] bytes, int offset, final int endOffset) {
        while (offset < endOffset) {

            // Skip ASCII bytes.
            int byte1;
            // Bytes compare as signed. ASCII is 0..0x7F and so non-negative, while every lead and
            // continuation byte is negative. Signed order among negatives matches unsigned order,
            // so bounds like (byte) 0xE0 work.
            do {
                if ((byte1 = bytes[offset++]) < 0) break;
            } while (offset < endOffset);

            if(byte1 >= 0) {
                // Ran out of bytes. Return 0 (i.e. valid).
                return 0;
            }

            if (byte1 < (byte) 0xE0) {
                // Two-byte form.
                if (offset >= endOffset) {
                    // Truncated sequence: return its state
                    return byte1;
                }
                // Leads 0xC0 and 0xC1 would be overlong, and lower values are stray continuation
                // bytes. The "> (byte) 0xBF" test rejects anything outside 0x80..0xBF, including
                // ASCII.
                if (byte1 < (byte) 0xC2 || bytes[offset++] > (byte) 0xBF) {
                    return -1;
                }
            } else if (byte1 < (byte) 0xF0) {
                // Fewer than two bytes follow the lead, so validateTail packs what is there into a
                // state.
                if (offset >= endOffset - 1) {
                    // Possibly truncated 3-byte sequence
                    return validateTail(bytes, offset, endOffset);
                }

                // Three-byte form.
                byte byte2 = bytes[offset++];
                if (byte2 > (byte) 0xBF
                        // overlong? 5 most significant bits must not all be zero
                        || (byte1 == (byte) 0xE0 && byte2 < (byte) 0xA0)
                        // check for surrogate values and don't allow: 0xED, 0xA0 0x80 - 0xED, 0xBF 0xBF
                        || (byte1 == (byte) 0xED && byte2 >= (byte) 0xA0)
                        || bytes[offset++] > (byte) 0xBF) {
                    return -1;
                }
            } else {
                // Fewer than three bytes follow the lead.
                if (offset >= endOffset - 2) { // Possibly truncated 4-byte sequence
                    return validateTail(bytes, offset, endOffset);
                }

                // Four-byte form.
                byte byte2 = bytes[offset++];
                // The shift keeps the lead's low bits at the top and the second byte's distance
                // from 0x90 at the bottom. F0 8F gives -1 >> 30 = -1 (overlong), and F4 90 gives
                // 0x40000000 >> 30 = 1 (above U+10FFFF). F0 90 through F4 8F give 0.
                if (byte2 > (byte) 0xBF
                        // Check that 1 <= plane <= 16.
                        || (((byte1 << 28) + (byte2 - (byte) 0x90)) >> 30) != 0
                        || bytes[offset++] > (byte) 0xBF
                        || bytes[offset++] > (byte) 0xBF) {
                    return -1;
                }
            }
        }

        return 0;
    }


    /**
     * Resumes validation across block boundaries. state is the previous call's result, 0 when
     * nothing is pending, and the result follows the same convention as validate.
     */
    public static int validateSequence(
            int state, final byte[] bytes, int offset, final int endOffset) {

        // Finish validating the state from the previous block.
        if (state != 0) {
            // An empty block leaves a pending sequence unchanged.
            if (offset >= endOffset) {
                // Nothing to add to the partial state
                return state;
            }
            // The low byte of a state is always the lead byte.
            byte byte1 = (byte) state;
            if (byte1 < (byte) 0xE0) {
                // Two-byte form: 1 byte left.
                if (byte1 < (byte) 0xC2 || bytes[offset++] > (byte) 0xBF) {
                    return -1;
                }
            } else if (byte1 < (byte) 0xF0) {
                // Three-byte form: the second byte is stored inverted in the state.
                byte byte2 = (byte) ~(state >> 8);
                // A one-byte state is the sign-extended lead, so ~(state >> 8) is 0. A real
                // continuation byte is never 0, so 0 here means "not yet read".
                if (byte2 == 0) {
                    byte2 = bytes[offset++];
                    // The block ended again, so the two bytes are repacked.
                    if (offset >= endOffset) {
                        return checkTwoBytes(byte1, byte2);
                    }
                }
                if (byte2 > (byte) 0xBF
                        // overlong? 5 most significant bits must not all be zero
                        || (byte1 == (byte) 0xE0 && byte2 < (byte) 0xA0)
                        // check for surrogate values: 0xED, 0xA0 0x80 - 0xED, 0xBF 0xBF
                        || (byte1 == (byte) 0xED && byte2 >= (byte) 0xA0)
                        || bytes[offset++] > (byte) 0xBF) {
                    return -1;
                }
            } else {
                // Four-byte form.
                byte byte2 = (byte) ~(state >> 8);
                byte byte3 = 0;
                if (byte2 == 0) {
                    byte2 = bytes[offset++];
                    if (offset >= endOffset) {
                        return checkTwoBytes(byte1, byte2);
                    }
                } else {
                    // In a three-byte state bits 16..23 hold byte3 unchanged; in a two-byte state
                    // they are 0, which means "not yet read".
                    byte3 = (byte) (state >> 16);
                }
                if (byte3 == 0) {
                    byte3 = bytes[offset++];
                    if (offset >= endOffset) {
                        return checkThreeBytes(byte1, byte2, byte3);
                    }
                }
                if (byte2 > (byte) 0xBF
                        // Check that 1 <= plane <= 16.
                        || (((byte1 << 28) + (byte2 - (byte) 0x90)) >> 30) != 0
                        || byte3 > (byte) 0xBF
                        || bytes[offset++] > (byte) 0xBF) {
                    return -1;
                }
            }
        }

        // Validate the bulk of the block.
        return Utf8Validator.validate(bytes, offset, endOffset);
    }

    /**
     * Return the state for an incomplete sequence of 1 byte, or -1 if malformed.
     */
    private static int checkOneByte(int byte1) {
        // A lead above 0xF4 cannot start a sequence at or below U+10FFFF.
        if (byte1 > (byte) 0xF4) {
            return -1;
        }
        return byte1;
    }

    /**
     * Return the state for an incomplete sequence of 2 bytes, or -1 if malformed.
     */
    private static int checkTwoBytes(int byte1, int byte2) {
        if (byte1 > (byte) 0xF4
                || byte2 > (byte) 0xBF) {
            return -1;
        }
        // Sign extension makes bits 8..15 hold ~byte2. For example, E2 82 packs to 0x00007DE2, and
        // ~(0x7DE2 >> 8) gives back 0x82.
        return (byte2<<8) ^ byte1;
    }

    /**
     * Return the state for an incomplete sequence of 3 bytes, or -1 if malformed.
     */
    private static int checkThreeBytes(int byte1, int byte2, int byte3) {
        if (byte1 > (byte) 0xF4
                || byte2 > (byte) 0xBF
                || byte3 > (byte) 0xBF) {
            return -1;
        }
        // For example, F0 9F 98 packs to 0xFF9860F0: byte3 raw, byte2 inverted, and the lead in
        // the low byte.
        return (byte3<<16) ^ (byte2<<8) ^ byte1;
    }

    /**
     * offset is just past the lead byte, and callers guarantee that 0 to 2 bytes remain.
     */
    private static int validateTail(final byte[] bytes, int offset, final int endOffset) {
        switch (endOffset - offset) {
            case 0:
                return checkOneByte(bytes[offset-1]);
            case 1:
                return checkTwoBytes(bytes[offset-1], bytes[offset]);
            case 2:
                return checkThreeBytes(bytes[offset-1], bytes[offset], bytes[offset+1]);
            default:
                throw new AssertionError();
        }
    }
}
