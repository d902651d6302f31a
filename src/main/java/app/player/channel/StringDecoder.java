package app.player.channel;

/**
 * Stands where the code decodes its hidden strings: every method returns its argument unchanged, so
 * nothing hidden is decoded and the caches still read back what they wrote.
 */
public class StringDecoder {

    /**
     * Both directions return the text as given, so decode(encode(x)) equals x.
     */
    public static String decode(String text) {
        return text;
    }

    public static String encode(String text) {
        return text;
    }

    public static String a(String text) {
        return text;
    }

    public static String b(String text) {
        return text;
    }
}
