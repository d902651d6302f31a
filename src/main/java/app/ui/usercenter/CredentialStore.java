package app.ui.usercenter;

import app.auth.ConfigParseCallback;
import app.auth.LoginTask;
import app.player.channel.ChannelConfig;
import app.player.channel.util.CommonUtil;

/**
 * The four endpoint settings of the app config's group "0": 0 register URL, 1 auth URL, 2 email domain, 3 server
 * host. Saved in the settings prefs under the keys the user centre uses, so the next start keeps them.
 */
public class CredentialStore {

    /**
     * Index i of KEYS, of DEFAULTS and of the config's group "0" is the same setting, so the three
     * orders must match.
     */
    static final String[] KEYS = {"Y29XgcYCMsMjWIm9GK6SFF==", "WVhWMGFIQXljQT09", "WVhVzAChTsuzHKi2", "Y0hOd2NESnc="};
    // What ChannelConfig held before a config or a saved value replaced it
    static final String[] DEFAULTS = {ChannelConfig.registerUrl, ChannelConfig.authUrl, ChannelConfig.emailDomain,
            ChannelConfig.serverHost};

    /**
     * i runs from 0 to 3, in the order of KEYS.
     */
    public static String getDefault(int i) {
        return DEFAULTS[i];
    }

    public static void saveValue(String key, String value) {
        CommonUtil.putString(key, value);
    }

    public static String getRegisterUrl() {
        // An empty string means nothing was saved under this key.
        return CommonUtil.getString(KEYS[0], "");
    }

    public static String getAuthUrl() {
        return CommonUtil.getString(KEYS[1], "");
    }

    public static String getEmailDomain() {
        return CommonUtil.getString(KEYS[2], "");
    }

    public static String getServerHost() {
        return CommonUtil.getString(KEYS[3], "");
    }

    /**
     * Saves the endpoints of the config just decoded and applies them to ChannelConfig; a config without a register
     * URL leaves all four as they are.
     */
    public static void refresh() {
        // A config with no register URL (index 0) returns here, so it cannot overwrite the saved
        // endpoints.
        if (ConfigParseCallback.getJsonString(LoginTask.decodedConfig, 0, "0").equals(""))
            return;
        for (int i = 0; i < KEYS.length; i++) {
            // Once index 0 is present, all four are saved as the config gives them, even an empty
            // one.
            saveValue(KEYS[i], ConfigParseCallback.getJsonString(LoginTask.decodedConfig, i, "0"));
        }
        // Runs after saving, so the user centre reads the new values.
        UserCenterFragment.loadSavedCredentials();
    }
}
