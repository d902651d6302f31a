package org.sopcast.android;

/**
 * Reads values saved by an earlier install. Their encoding is hidden like the code's own strings,
 * so nothing is decoded: every mode returns the text unchanged.
 */
public class Utils {

    /**
     * The mode is ignored and the text comes back as given, so a null text stays null.
     */
    public static String a(int mode, String text) {
        return text;
    }
}
