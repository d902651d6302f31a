package app.player.channel;

import java.util.HashMap;
import java.util.Map;

/** Page indexes and preference keys; the login keys are the ones AuthManager keeps under AppConstants. */
public class AuthKeys implements AppTypes {
    public static final int channelPageIndex = 0;
    public static final int VOD_PAGE = 1;
    public static final int HISTORY_PAGE = 2;
    /**
     * Taken from AppConstants: the user page is 3, the setting page 4.
     */
    public static final int userPageIndex = AppConstants.USER_TAB_INDEX;
    public static final int settingPageIndex = AppConstants.SETTING_TAB_INDEX;
    // The login page and the user centre inside the user page
    public static final int[] pagePositions = {0, 1};

    public static final String loginTypeKey = AppConstants.loginType;
    public static final String userNameKey = AppConstants.userName;
    public static final String passwordKey = AppConstants.password;
    // The server's answer code to the last login: 0 or -12 when signed in
    public static final String loginCodeKey = AppConstants.authCode;
    /**
     * The same preference as loginCodeKey, VOD_AUTH and tokenKey, so all four read and write one
     * stored value.
     */
    public static final String userStatusKey = AppConstants.authCode;
    public static final String VOD_AUTH = AppConstants.authCode;
    // Removed at logout, so no login of the account stays stored
    public static final String tokenKey = AppConstants.authCode;
    /**
     * These reuse the login keys: account is the user name, service the login type, user the
     * password, expire the device id.
     */
    public static final String accountKey = AppConstants.userName;
    public static final String serviceKey = AppConstants.loginType;
    public static final String userKey = AppConstants.password;
    public static final String expireKey = AppConstants.deviceId;

    /**
     * Keyed by ISO 639-2 codes. Both forms of a language map to one name, for example "fre" and
     * "fra" to French.
     */
    public static final Map<String, String> SUBTITLE_NAMES = new HashMap<>();

    static {
        SUBTITLE_NAMES.put("eng", "English");
        SUBTITLE_NAMES.put("chi", "Chinese");
        SUBTITLE_NAMES.put("zho", "Chinese");
        SUBTITLE_NAMES.put("spa", "Spanish");
        SUBTITLE_NAMES.put("fre", "French");
        SUBTITLE_NAMES.put("fra", "French");
        SUBTITLE_NAMES.put("ger", "German");
        SUBTITLE_NAMES.put("deu", "German");
        SUBTITLE_NAMES.put("por", "Portuguese");
        SUBTITLE_NAMES.put("ara", "Arabic");
        SUBTITLE_NAMES.put("rus", "Russian");
    }

    public enum GroupType {VOD_GROUP}
}
