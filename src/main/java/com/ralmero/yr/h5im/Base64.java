/*
 * Converts between bytes and text in the standard Base64 alphabet ('+' and '/', with '=' padding).
 * A static block fills DECODE_TABLE and ENCODE_TABLE once at class load, and both encode and
 * decode read them. decode strips spaces, tabs, CR and LF, then turns each 4-character group into
 * 3 bytes, returning null for input of the wrong length or with characters out of place. encode
 * turns each 3 bytes into 4 characters and pads the last group.
 */
package com.ralmero.yr.h5im;

public final class Base64 {
    public static final int ALPHABET_SIZE = 128;
    public static final boolean URL_SAFE = false;
    /**
     * Indexed by character code 0–127 and holds the 6-bit value 0–63, or -1 for any character
     * outside the alphabet, '=' included; isBase64Char depends on that -1.
     */
    public static final byte[] DECODE_TABLE = new byte[128];
    public static final char[] ENCODE_TABLE = new char[64];
    public static final int ENCODE_TABLE_SIZE = 64;
    public static final char PAD_CHAR = '=';
    public static final int BITS_PER_CHUNK = 24;
    public static final int CHARS_PER_QUAD = 4;
    public static final int BITS_PER_BYTE = 8;
    public static final int BITS_PER_TWO_BYTES = 16;
    public static final int HIGH_BIT_MASK = -128;

    public static byte[] decode(String encodedStr) {
        if (encodedStr == null) {
            return null;
        } else {
            // toCharArray gives a private copy, so stripWhitespace can compact it in place; only
            // the first len characters count afterwards.
            char[] encodedData = encodedStr.toCharArray();
            int len = stripWhitespace(encodedData);
            // Padding stays in the count, so complete input is a multiple of 4: "TQ==" passes,
            // while "TQ=" is rejected.
            if (len % 4 != 0) {
                return null;
            } else {
                int numQuads = len / 4;
                if (numQuads == 0) {
                    return new byte[0];
                } else {
                    byte[] decodedData = new byte[numQuads * 3];
                    int encodedIndex = 0;
                    int dataIndex = 0;
                    int firstValidChar = 0;

                    // Every group but the last must be four alphabet characters, so an '=' here
                    // returns null; firstValidChar counts finished groups and ends at numQuads -
                    // 1.
                    while(firstValidChar < numQuads - 1) {
                        char char1 = encodedData[dataIndex++];
                        char char2 = encodedData[dataIndex++];
                        char char3 = encodedData[dataIndex++];
                        char char4 = encodedData[dataIndex++];
                        if (!isBase64Char(char1) || !isBase64Char(char2) || !isBase64Char(char3) || !isBase64Char(char4)) {
                            return null;
                        }

                        byte b1 = DECODE_TABLE[char1];
                        byte b2 = DECODE_TABLE[char2];
                        byte b3 = DECODE_TABLE[char3];
                        byte b4 = DECODE_TABLE[char4];
                        // Example "TWFu": T=19, W=22, F=5, u=46 give (19<<2)|(22>>4)=77,
                        // ((22&15)<<4)|(5>>2)=97 and (5<<6)|46 truncated to a byte, 110, which are
                        // the bytes of "Man".
                        decodedData[encodedIndex++] = (byte)(b1 << 2 | b2 >> 4);
                        decodedData[encodedIndex++] = (byte)((b2 & 15) << 4 | b3 >> 2 & 15);
                        decodedData[encodedIndex++] = (byte)(b3 << 6 | b4);
                        ++firstValidChar;
                    }

                    // The last quad may carry one or two padding characters
                    int dataIndex1 = dataIndex + 1;
                    char byte12 = encodedData[dataIndex];
                    if (isBase64Char(byte12)) {
                        dataIndex = dataIndex1 + 1;
                        char byte22 = encodedData[dataIndex1];
                        if (isBase64Char(byte22)) {
                            byte b1 = DECODE_TABLE[byte12];
                            byte b2 = DECODE_TABLE[byte22];
                            char b3 = encodedData[dataIndex];
                            char b4 = encodedData[dataIndex + 1];
                            if (isBase64Char(b3) && isBase64Char(b4)) {
                                byte b32 = DECODE_TABLE[b3];
                                byte b42 = DECODE_TABLE[b4];
                                decodedData[encodedIndex++] = (byte)(b1 << 2 | b2 >> 4);
                                decodedData[encodedIndex++] = (byte)((b2 & 15) << 4 | b32 >> 2 & 15);
                                decodedData[encodedIndex++] = (byte)(b42 | b32 << 6);
                            } else if (isPadChar(b3) && isPadChar(b4)) {
                                // In "xx==" only 8 bits carry data, so the low 4 bits of the
                                // second value must be zero: "TQ==" (Q=16) decodes to 77, while
                                // "TR==" (R=17) returns null.
                                if ((b2 & 15) != 0) {
                                    return null;
                                }

                                byte[] singleByteTail = new byte[firstValidChar * 3 + 1];
                                System.arraycopy(decodedData, 0, singleByteTail, 0, firstValidChar * 3);
                                singleByteTail[encodedIndex] = (byte)(b1 << 2 | b2 >> 4);
                                decodedData = singleByteTail;
                            } else if (!isPadChar(b3) && isPadChar(b4)) {
                                byte b32 = DECODE_TABLE[b3];
                                // In "xxx=" 16 bits carry data, so the low 2 bits of the third
                                // value must be zero: "TWE=" (E=4) gives 77, 97, while "TWF="
                                // (F=5) returns null.
                                if ((b32 & 3) != 0) {
                                    return null;
                                }

                                byte[] twoByteTail = new byte[firstValidChar * 3 + 2];
                                System.arraycopy(decodedData, 0, twoByteTail, 0, firstValidChar * 3);
                                twoByteTail[encodedIndex++] = (byte)(b1 << 2 | b2 >> 4);
                                twoByteTail[encodedIndex] = (byte)((b2 & 15) << 4 | b32 >> 2 & 15);
                                decodedData = twoByteTail;
                            } else {
                                decodedData = null;
                            }
                            return decodedData;
                        }
                    }

                    return null;
                }
            }
        }
    }

    /**
     * Returns null for null and "" for an empty array; otherwise the output has 4 * ceil(n / 3)
     * characters, so 4 bytes give 8 characters ending in "==".
     */
    public static String encode(byte[] arr) {
        if (arr == null) {
            return null;
        } else {
            int numBits = arr.length * 8;
            if (numBits == 0) {
                return "";
            } else {
                // Holds the bits left after the full 3-byte groups: 0, 8 or 16, meaning 0, 1 or 2
                // trailing bytes.
                int numCharactersLeftover = numBits % 24;
                int numTriplets = numBits / 24;
                int numQuartets = numCharactersLeftover != 0 ? numTriplets + 1 : numTriplets;
                char[] encodedData = new char[numQuartets * 4];
                int encodedIndex = 0;
                int dataIndex = 0;

                int k;
                byte val2;
                byte val3;
                byte val1;
                for(k = 0; k < numTriplets; ++k) {
                    val1 = arr[dataIndex++];
                    val2 = arr[dataIndex++];
                    val3 = arr[dataIndex++];
                    byte low4 = (byte)(val2 & 15);
                    byte low2 = (byte)(val1 & 3);
                    // On a negative byte, >> copies the sign bit into the high bits; XOR with 192,
                    // 240 or 252 clears the 2, 4 or 6 copied bits so each index stays in 0–63.
                    // Example: val1 = -1 gives -1 >> 2 = -1, and (-1 ^ 192) as a byte is 63.
                    byte b1 = (val1 & -128) == 0 ? (byte)(val1 >> 2) : (byte)(val1 >> 2 ^ 192);
                    byte b2 = (val2 & -128) == 0 ? (byte)(val2 >> 4) : (byte)(val2 >> 4 ^ 240);
                    byte b3 = (val3 & -128) == 0 ? (byte)(val3 >> 6) : (byte)(val3 >> 6 ^ 252);
                    encodedData[encodedIndex++] = ENCODE_TABLE[b1];
                    encodedData[encodedIndex++] = ENCODE_TABLE[b2 | low2 << 4];
                    encodedData[encodedIndex++] = ENCODE_TABLE[low4 << 2 | b3];
                    encodedData[encodedIndex++] = ENCODE_TABLE[val3 & 63];
                }

                // One trailing byte fills one character plus the top 2 bits of the next, then two
                // '=' close the group: 77 gives "TQ==".
                if (numCharactersLeftover == 8) {
                    val1 = arr[dataIndex];
                    val2 = (byte)(val1 & 3);
                    val3 = (val1 & -128) == 0 ? (byte)(val1 >> 2) : (byte)(val1 >> 2 ^ 192);
                    encodedData[encodedIndex++] = ENCODE_TABLE[val3];
                    encodedData[encodedIndex++] = ENCODE_TABLE[val2 << 4];
                    encodedData[encodedIndex++] = '=';
                    encodedData[encodedIndex] = '=';
                } else if (numCharactersLeftover == 16) {
                    val1 = arr[dataIndex];
                    val2 = arr[dataIndex + 1];
                    val3 = (byte)(val2 & 15);
                    byte v3 = (byte)(val1 & 3);
                    byte v1 = (val1 & -128) == 0 ? (byte)(val1 >> 2) : (byte)(val1 >> 2 ^ 192);
                    byte v2 = (val2 & -128) == 0 ? (byte)(val2 >> 4) : (byte)(val2 >> 4 ^ 240);
                    encodedData[encodedIndex++] = ENCODE_TABLE[v1];
                    encodedData[encodedIndex++] = ENCODE_TABLE[v2 | v3 << 4];
                    encodedData[encodedIndex++] = ENCODE_TABLE[val3 << 2];
                    encodedData[encodedIndex] = '=';
                }

                return new String(encodedData);
            }
        }
    }

    /**
     * The b < 128 test must come first because it keeps the table lookup in bounds for non-ASCII
     * input; '=' returns false since it maps to -1.
     */
    public static boolean isBase64Char(char b) {
        return b < 128 && DECODE_TABLE[b] != -1;
    }

    /**
     * Moves non-whitespace characters to the front of data and returns their count, leaving stale
     * characters after that index; returns 0 for null.
     */
    public static int stripWhitespace(char[] data) {
        if (data == null) {
            return 0;
        } else {
            int writeIndex = 0;
            int len = data.length;

            for(int readIndex = 0; readIndex < len; ++readIndex) {
                if (!isWhitespace(data[readIndex])) {
                    data[writeIndex++] = data[readIndex];
                }
            }

            return writeIndex;
        }
    }

    public static boolean isPadChar(char byteToCheck) {
        return byteToCheck == '=';
    }

    /**
     * Only these four count, so a form feed or any other whitespace stays in the input and makes
     * decode return null.
     */
    public static boolean isWhitespace(char byteToCheck) {
        return byteToCheck == ' ' || byteToCheck == '\r' || byteToCheck == '\n' || byteToCheck == '\t';
    }

    static {
        // Every slot starts at -1, then codes 65–90 map to 0–25, 97–122 to 26–51, 48–57 to 52–61,
        // '+' to 62 and '/' to 63; ENCODE_TABLE is filled in the same order as its inverse.
        int i;
        for(i = 0; i < 128; ++i) {
            DECODE_TABLE[i] = -1;
        }

        for(i = 90; i >= 65; --i) {
            DECODE_TABLE[i] = (byte)(i - 65);
        }

        for(i = 122; i >= 97; --i) {
            DECODE_TABLE[i] = (byte)(i - 97 + 26);
        }

        for(i = 57; i >= 48; --i) {
            DECODE_TABLE[i] = (byte)(i - 48 + 52);
        }

        DECODE_TABLE[43] = 62;
        DECODE_TABLE[47] = 63;

        char c;
        for(i = 0; i <= 25; ++i) {
            c = (char)(65 + i);
            ENCODE_TABLE[i] = c;
        }

        i = 26;

        for(c = 0; i <= 51; ++i) {
            ENCODE_TABLE[i] = (char)(97 + c);
            ++c;
        }

        i = 52;

        for(c = 0; i <= 61; ++c) {
            ENCODE_TABLE[i] = (char)(48 + c);
            ++i;
        }

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }
}
