package app.player.channel;

/** Build settings of this app and the service endpoints it starts with. */
public class ChannelConfig {
    // Login and register endpoints until the app config names others
    public static String registerUrl = "http://auth.service.example/register";
    public static String authUrl = "http://auth.service.example/login";
    public static String emailDomain = "";
    public static String serverHost = "";
    // Base URL of the reseller lookup; empty turns it off
    public static String accountId = "";
    public static boolean legacyMode = false;
    public static String channelBrand = "tv";
    public static int cacheExpiryMs = 24 * 60 * 60 * 1000;
    public static boolean useDefaultServer = true;
    public static boolean enableRecording = false;
    public static boolean enableLogs = false;
    public static boolean useHardwareDecode = false;
    public static boolean autoStart = true;
    public static boolean appsEnabled = true;
    public static int appsSpanCount = 5;
    public static int maxPeers = 5;
    public static int minBufferSeconds = 3;
    public static int retryCount = 3;
    public static boolean hasSubscription = false;
    public static int logLevel = 0;
    public static boolean enableSubtitles = true;
    public static boolean showChannelList = true;
    public static boolean useSecureMode = true;
    public static boolean isSupported = true;
    public static boolean secureLinks = true;
    // The parental password: it opens restricted groups and adult channels
    public static String levelPassword = "0000";
}
