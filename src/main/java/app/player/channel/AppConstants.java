/*
 * Shared constants: the tab positions of the user, setting and apps pages, the preference keys
 * that LoginFragment and AuthKeys use for the stored login and device, and the stream formats.
 */
package app.player.channel;

public class AppConstants {
    public static final int USER_TAB_INDEX = 3;
    public static final int SETTING_TAB_INDEX = 4;
    public static final int APPS_TAB_INDEX = 5;

    // Preference keys of the stored login
    public static final String loginType = "SP_LOGIN_TYPE";
    public static final String userName = "SP_USER_NAME";
    public static final String password = "SP_PASSWORD";
    public static final String deviceId = "SP_DEVICE_ID";
    public static final String authCode = "SP_AUTH_CODE";

    public enum StreamType {TS, M3U8}
}
