package app.player.channel;

/** Build settings of this app and the service endpoints it starts with. */
public class ChannelConfig {
    // Login and register endpoints until the app config names others
    public static String registerUrl = "http://auth.service.example/register";
    public static String authUrl = "http://auth.service.example/login";
    public static String emailDomain = "";
    public static String serverHost = "";
    // Base URL of the reseller lookup; empty turns it off
    public static String resellerLookupUrl = "";
    public static boolean legacyMode = false;
    public static String channelBrand = "tv";
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day, which fits in an int.
     */
    public static int cacheExpiryMs = 24 * 60 * 60 * 1000;
    public static boolean useDefaultServer = true;
    public static boolean enableRecording = false;
    public static boolean enableLogs = false;
    public static boolean menusBeforeEpg = false;
    public static boolean epgSelectable = true;
    public static boolean appsEnabled = true;
    public static int appsSpanCount = 5;
    /**
     * The column count of the VOD grid in MainPanel.
     */
    public static int vodColumns = 5;
    public static int favHintLimit = 3;
    public static int restrictedHintLimit = 3;
    public static boolean autoStartDefault = false;
    public static int defaultPlayer = 0;
    public static boolean showServerChoice = true;
    public static boolean showVodConnType = true;
    public static boolean showAboutUs = true;
    public static boolean showServicePeriod = true;
    public static boolean showLogout = true;
    // The parental password: it opens restricted groups and adult channels
    public static String levelPassword = "0000";
}
