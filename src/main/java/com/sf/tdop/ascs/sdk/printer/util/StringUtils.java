package com.sf.tdop.ascs.sdk.printer.util;

public class StringUtils {

    /**
     * The printed width of a text: an ASCII character counts 1, any other (a Chinese one, two bytes
     * in GB2312) counts 2. Null gives 0.
     */
    public static int getLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (char c : text.toCharArray()) {
            length += c < 0x80 ? 1 : 2;
        }
        return length;
    }
}
