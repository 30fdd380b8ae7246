package app.crypto;

/**
 * Base64 codec whose alphabet runs backwards within each range: 'Z' is 0, 'A' 25, 'z' 26, 'a' 51,
 * '9' 52, '0' 61, then '+' 62 and '/' 63. For the same bytes its output differs from standard
 * Base64, so only this class's decoder reads it back.
 */
public final class Base64Coder {

    private final static int ASCII_LIMIT = 128;

    private final static int ENCODE_TABLE_SIZE = 64;

    private static final boolean NO_WRAP = false;

    private static final int BITS_PER_GROUP = 24;
    private static final int BITS_PER_BYTE = 8;
    private static final int HALF_GROUP_BITS = 16;
    private static final int NIBBLE_SHIFT = 4;
    private final static char PAD_CHAR = '=';
    /**
     * A byte ANDed with this is zero exactly when the byte is non-negative, which picks the branch
     * without masking below.
     */
    private static final int SIGN_MASK = 0xFFFFFF80;
    private final static byte[] DECODE_TABLE;

    private final static char[] ENCODE_TABLE;

    static {
        // setup decode table
        DECODE_TABLE = new byte[ASCII_LIMIT];

        // First initialise
        for (int i = 0; i < ASCII_LIMIT; i++) {
            // -1 marks characters outside the alphabet. '=' keeps -1 too, so padding is accepted
            // only where base64Decode looks for it explicitly.
            DECODE_TABLE[i] = -1;
        }

        // Fill for ranges of characters used, in reversed order
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) ('Z' - i);
        }
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) ('z' - i + 26);
        }
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) ('9' - i + 52);
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        // setup encode table
        ENCODE_TABLE = new char[ENCODE_TABLE_SIZE];
        // Initialize Encode Table
        int i = 0;
        // Upper Case
        for (int c = 'Z'; c >= 'A'; c--) {
            ENCODE_TABLE[i++] = (char) c;
        }
        // Lower Case
        for (int a = 'z'; a >= 'a'; a--) {
            ENCODE_TABLE[i++] = (char) a;
        }
        // Numbers
        for (int n = '9'; n >= '0'; n--) {
            ENCODE_TABLE[i++] = (char) n;
        }

        // plus and slash
        ENCODE_TABLE[i++] = '+';
        ENCODE_TABLE[i++] = '/';

    }

    public static void main(String[] args) {}

    private static boolean isWhitespace(char c) {
        return (c == ' ') || (c == '\r') || (c == '\n') || (c == '\t');
    }

    private static boolean isPadding(char c) {
        return (c == PAD_CHAR);
    }

    private static boolean isValidBase64Char(char c) {
        return (c < ASCII_LIMIT) && (DECODE_TABLE[c] != -1);
    }

    public static String base64Encode(byte[] data) {
        String encoded = null;

        // Null input gives null, and empty input gives "".
        if (data == null) {
            return encoded;
        }

        int numBits = (data.length * BITS_PER_BYTE);

        // Special cases for no binary data.
        if (numBits == 0) {
            return "";
        }

        // Example: 4 bytes are 32 bits, which is one full group with 8 bits left over, so the
        // output has 8 chars ending in "==".
        int bitRemainder = numBits % BITS_PER_GROUP;
        int numGroups = numBits / BITS_PER_GROUP;

        // A partial group still takes four output chars.
        char[] retVal;
        if (bitRemainder != 0) {
            retVal = new char[(numGroups + 1) * 4];
        } else {
            retVal = new char[numGroups * 4];
        }

        int idx = 0;
        int dataIndex = 0;
        for (int i = 0; i < numGroups; i++) {

            byte byte_0 = data[dataIndex++];
            byte byte_1 = data[dataIndex++];
            byte byte_2 = data[dataIndex++];

            byte low_1 = (byte) (byte_1 & 0x0f);
            byte low_0 = (byte) (byte_0 & 0x03);

            // Shift right, masking off sign-extended bits
            byte val_0 = ((byte_0 & SIGN_MASK) == 0) ? (byte) (byte_0 >> 2) : (byte) ((byte_0 >> 2) ^ 0xc0);
            // The XOR clears the ones that >> copies in from the sign. Byte -1 gives 0x0F here,
            // and for val_0 -1 >> 2 ^ 0xc0 gives 63. Byte 0x80 gives val_0 0x20, the same as an
            // unsigned shift.
            byte val_1 = ((byte_1 & SIGN_MASK) == 0) ? (byte) (byte_1 >> 4) : (byte) ((byte_1 >> 4) ^ 0xf0);
            byte val_2 = ((byte_2 & SIGN_MASK) == 0) ? (byte) (byte_2 >> 6) : (byte) ((byte_2 >> 6) ^ 0xfc);

            retVal[idx++] = ENCODE_TABLE[val_0];
            // low_0 supplies the top two of the six bits and val_1 the bottom four, so every index
            // stays within 0..63.
            retVal[idx++] = ENCODE_TABLE[val_1 | (low_0 << NIBBLE_SHIFT)];
            retVal[idx++] = ENCODE_TABLE[val_2 | (low_1 << 2)];
            retVal[idx++] = ENCODE_TABLE[byte_2 & 0x3f];

        }

        // An 8-bit remainder is one byte, giving two chars then "=="; a 16-bit remainder is two
        // bytes, giving three chars then "=". The last data char is filled out with zero bits.
        if (bitRemainder == BITS_PER_BYTE) {

            byte byte_0 = data[dataIndex];
            byte low_0 = (byte) (byte_0 & 0x03);
            byte val_0 = ((byte_0 & SIGN_MASK) == 0) ? (byte) (byte_0 >> 2) : (byte) ((byte_0 >> 2) ^ 0xc0);

            retVal[idx++] = ENCODE_TABLE[val_0];
            retVal[idx++] = ENCODE_TABLE[low_0 << NIBBLE_SHIFT];
            retVal[idx++] = PAD_CHAR;
            retVal[idx] = PAD_CHAR;

        } else if (bitRemainder == HALF_GROUP_BITS) {

            byte byte_0 = data[dataIndex];
            byte byte_1 = data[dataIndex + 1];
            byte low_1 = (byte) (byte_1 & 0x0f);
            byte low_0 = (byte) (byte_0 & 0x03);
            byte val_0 = ((byte_0 & SIGN_MASK) == 0) ? (byte) (byte_0 >> 2) : (byte) ((byte_0 >> 2) ^ 0xc0);
            byte val_1 = ((byte_1 & SIGN_MASK) == 0) ? (byte) (byte_1 >> 4) : (byte) ((byte_1 >> 4) ^ 0xf0);

            retVal[idx++] = ENCODE_TABLE[val_0];
            retVal[idx++] = ENCODE_TABLE[val_1 | (low_0 << NIBBLE_SHIFT)];
            retVal[idx++] = ENCODE_TABLE[low_1 << 2];
            retVal[idx] = PAD_CHAR;

        }

        // Now create the required String
        encoded = new String(retVal);

        return encoded;

    }

    /**
     * Returns null for null input, for a length that is not a multiple of four once whitespace is
     * removed, or for a group that fails the character or padding checks below. Only space, CR, LF
     * and tab count as whitespace.
     */
    public static byte[] base64Decode(String encoded) {

        byte[] decoded = null;
        int outIndex = 0;
        int nextInput = 0;

        if (encoded == null) {
            return decoded;
        }

        // Convert string to array of chars and strip any whitespace, counting the new size
        char[] input = encoded.toCharArray();
        // The array from toCharArray is compacted in place; afterwards only the first
        // validCharCount entries are meaningful.
        int validCharCount = stripWhitespace(input);

        // The input should be an exact multiple of four (after whitespace is stripped)
        if ((validCharCount % 4) != 0) {
            return decoded;
        }

        // Special case, a zero-length input gives a zero-length output
        if (validCharCount == 0) {
            decoded = new byte[0];
            return decoded;
        }

        int inputLength = validCharCount / 4;

        // Setup the output array, three bytes for every four chars
        int bytesOutput = ((inputLength) * 3);
        // Sized for full groups. When the last group is padded, the shorter result is copied into
        // a new array instead.
        byte[] output = new byte[bytesOutput];

        // Now start processing the input (except for the last set of four chars)
        int inputIndex;
        // Every group except the last is decoded here, because only the last may carry '='.
        for (inputIndex = 0; inputIndex < inputLength - 1; inputIndex++) {
            char ch_1 = input[nextInput++];
            if (!isValidBase64Char(ch_1)) {
                return decoded;
            }

            char ch_2 = input[nextInput++];
            if (!isValidBase64Char(ch_2)) {
                return decoded;
            }

            char ch_3 = input[nextInput++];
            if (!isValidBase64Char(ch_3)) {
                return decoded;
            }

            char ch_4 = input[nextInput++];
            if (!isValidBase64Char(ch_4)) {
                return decoded;
            }

            // Convert four chars into three bytes and add to output
            byte phase_1 = DECODE_TABLE[ch_1];
            byte phase_2 = DECODE_TABLE[ch_2];
            byte phase_3 = DECODE_TABLE[ch_3];
            byte phase_4 = DECODE_TABLE[ch_4];

            // Table values are 0..63, so >> needs no masking, and the byte casts drop the bits
            // shifted above eight.
            output[outIndex++] = (byte) ((phase_1 << 2) | (phase_2 >> 4));
            output[outIndex++] = (byte) (((phase_2 & 0xf) << 4) | ((phase_3 >> 2) & 0xf));
            output[outIndex++] = (byte) ((phase_3 << 6) | phase_4);

        }

        // Now deal with the last set of four chars, character by character

        // Character 1
        char ch_1 = input[nextInput++];
        if (!isValidBase64Char(ch_1)) {
            return decoded;
        }

        // Character 2
        char ch_2 = input[nextInput++];
        if (!isValidBase64Char(ch_2)) {
            return decoded;
        }

        byte phase_1 = DECODE_TABLE[ch_1];
        byte phase_2 = DECODE_TABLE[ch_2];

        // Characters 3 & 4 could be a padding set, so check before deciding the exact decoding strategy
        char ch_3 = input[nextInput++];
        char ch_4 = input[nextInput++];
        if (isValidBase64Char(ch_3) && isValidBase64Char(ch_4)) {
            // OK convert four chars into three bytes and add to output
            byte phase_3 = DECODE_TABLE[ch_3];
            byte phase_4 = DECODE_TABLE[ch_4];

            output[outIndex++] = (byte) ((phase_1 << 2) | (phase_2 >> 4));
            output[outIndex++] = (byte) (((phase_2 & 0xf) << 4) | ((phase_3 >> 2) & 0xf));
            output[outIndex++] = (byte) ((phase_3 << 6) | phase_4);
            return output;
        } else if (isPadding(ch_3) && isPadding(ch_4)) {
            // Two padding chars: one output byte, the unused bits must be zero
            if ((phase_2 & 0xf) == 0) {
                // After the loop inputIndex is inputLength - 1, so inputIndex * 3 equals outIndex,
                // the bytes already written. Example: 8 chars ending in "==" give 3 + 1 = 4 bytes.
                decoded = new byte[(inputIndex * 3) + 1];
                System.arraycopy(output, 0, decoded, 0, (inputIndex * 3));
                decoded[outIndex] = (byte) ((phase_1 << 2) | (phase_2 >> 4));
            }
            return decoded;
        } else if (isValidBase64Char(ch_3) && isPadding(ch_4)) {
            // One padding char: two output bytes, the unused bits must be zero
            byte phase_3 = DECODE_TABLE[ch_3];
            if ((phase_3 & 0x3) == 0) {
                decoded = new byte[(inputIndex * 3) + 2];
                System.arraycopy(output, 0, decoded, 0, (inputIndex * 3));
                decoded[outIndex] = (byte) ((phase_1 << 2) | (phase_2 >> 4));
                decoded[outIndex + 1] = (byte) (((phase_2 & 0xf) << 4) | ((phase_3 >> 2) & 0xf));
                return decoded;
            }
        }
        // Any other ending, such as '=' in third place followed by a non-padding char, returns
        // null.
        return decoded;

    }


    /* Strip whitespace characters in-place and return the new length */
    private static int stripWhitespace(char[] input) {

        // j never runs ahead of the read position, so no unread char is overwritten.
        int j = 0;

        if (input != null) {
            for (char iChar : input) {
                if (!isWhitespace(iChar)) {
                    input[j++] = iChar;
                }
            }
        }

        return j;

    }

}
