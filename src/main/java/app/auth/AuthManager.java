/*
 * Decides at startup how the app authenticates, sends login or device-registration requests, and
 * parses the server reply into the static authInfo that later service URLs are built from.
 * checkLoginState can call autoLogin, optionally after copying credentials from a properties file.
 * Otherwise it registers the device or sends handler message 10. autoLogin keeps its form fields
 * on the instance and starts an AuthRequestTask thread. parseAuthInfo ends in message 10 on
 * failure, or in message 15 directly or after a reseller lookup. getUrlFor needs authInfo with a
 * service block for every endpoint except LOGIN and REGISTER.
 */
package app.auth;

import android.content.Context;
import android.os.Build;

import app.player.channel.AppConfig;
import app.player.channel.AppConstants;
import app.player.channel.ChannelConfig;
import app.player.channel.StringDecoder;
import app.player.channel.util.CommonUtil;
import util.log.text.core.AppLogger;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.studio.pandabin.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import org.sopcast.android.SopCast;
import org.sopcast.android.Utils;
import org.sopcast.android.beans.AuthInfo;
import org.sopcast.android.beans.CustomUserInfo;

public class AuthManager {

    public static final String cacheKeyUser = "BSUser";
    public static long lastTime = 0L;
    /**
     * Shared result of the last parseAuthInfo call; null until a reply parses, and appendToken and
     * getUrlFor dereference its service block.
     */
    public static AuthInfo authInfo;
    /**
     * Static, so each new manager overwrites it; the request tasks pass it to UpdateUtil.getKey
     * with an index to obtain their POST URL.
     */
    public static String appKey;

    public Context context;
    /**
     * Written by autoLogin just before the request thread starts and exposed through getParams.
     */
    public HttpParams params;

    public AuthManager(Context context) {
        this.context = context;
        AuthManager.appKey = "EmDrtSJwzevSDrTaiaXgtKghAbzeZPtSzeIGTaZP";
    }

    /**
     * Static forwarders let code holding only a manager reference pass a response body to the
     * parsers.
     */
    public static void parseAuthInfoFor(AuthManager manager, String s) {
        manager.parseAuthInfo(s);
    }

    public static void handleCustomUserResponse(AuthManager manager, String s) {
        manager.parseCustomUserInfo(s);
    }

    public static HttpParams getParams(AuthManager manager) {
        return manager.params;
    }

    public void checkLoginState() {

        String loginTypeKey = AppConstants.loginType;

        if (CommonUtil.getInt(loginTypeKey, 0) == 2 && !"".equals("")) {
            autoLogin();

        } else if (CommonUtil.getInt(AppConstants.loginType, 0) == 1 && !CommonUtil.getString(AppConstants.userName, "").equals("")) {
            // Login type 1 with a non-empty stored user name goes straight to autoLogin; the
            // stored password is not checked here.
            autoLogin();

        } else {
            // Only with enableLogs set are saved credentials looked for; flag ends true when both
            // values are read and copied into preferences as login type 1, or when the file does
            // not exist, and either way autoLogin runs.
            if (ChannelConfig.enableLogs) {
                // Take over credentials from a previously saved properties file
                boolean flag = false;
                StringDecoder.decode("AgQWIBBNCypXBFl0EV5cfApVY1MWQltaWxIYRRM=");

                String currentValue = null;
                String oldValue = null;
                Properties properties = new Properties();
                try {
                    String configFile = "Fg4SAgRKF01JEFlCBkNFWgNC";
                    if (context.getFileStreamPath(StringDecoder.decode(configFile)).exists()) {
                        FileInputStream fis = context.openFileInput(StringDecoder.decode(configFile));
                        properties.load(fis);
                        fis.close();
                        String usernameKey = "EBIHEytYDgY=";
                        // A missing property becomes an empty string rather than null; a present
                        // one is passed through Utils.a with mode 0 first.
                        currentValue = (properties.getProperty(StringDecoder.decode(usernameKey)) != null) ? Utils.a(0, properties.getProperty(StringDecoder.decode(usernameKey))) : "";
                        String passwordKey = "FQAREjJWEQc=";
                        oldValue = (properties.getProperty(StringDecoder.decode(passwordKey)) != null) ? Utils.a(0, properties.getProperty(StringDecoder.decode(passwordKey))) : "";

                        // If the file exists but either value is empty, flag stays false and
                        // control falls through to the register or handler branch below.
                        if (!currentValue.equals("") && !oldValue.equals("")) {
                            flag = true;
                            CommonUtil.putInt(AppConstants.loginType, 1);
                            CommonUtil.putString(AppConstants.userName, currentValue);
                            CommonUtil.putString(AppConstants.password, oldValue);
                        }
                    } else {
                        flag = true;
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    StringDecoder.decode("RkJBQkYZDQwZAVlcBVhWEwBYWVNFEBMUFBI=");

                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Returning here keeps the register or message-10 path from also running.
                if (flag) {
                    autoLogin();
                    return;
                }
            }

            // Registration runs only with the default server and recording disabled; otherwise
            // handler message 10 is sent.
            if (ChannelConfig.useDefaultServer && !ChannelConfig.enableRecording) {
                register();
            } else {
                SopCast.handler.sendEmptyMessage(10);
            }
        }
    }

    /**
     * Fields depend on the stored login type: type 2 sends an empty did, type 1 sends the saved
     * credentials plus app and Build fields, and any other type sends only from=ap.
     */
    public void autoLogin() {

        HttpParams params = new HttpParams();
        params.put("from", "ap");

        String loginTypeKey = AppConstants.loginType;

        if (CommonUtil.getInt(loginTypeKey, 0) == 2) {

            params.put("did", "");

        } else if (CommonUtil.getInt(AppConstants.loginType, 0) == 1) {

            params.put("username", CommonUtil.getString(AppConstants.userName, ""));
            params.put("password", CommonUtil.getString(AppConstants.password, ""));


            params.put("packageName", AppConfig.packageName);
            params.put("appName", AppConfig.appName);
            params.put("appVersion", AppConfig.appVersionCode);
            params.put("buildBrand", Build.BRAND);
            params.put("buildProduct", Build.PRODUCT);
            params.put("buildBoard", Build.BOARD);
            params.put("buildABI", Build.CPU_ABI);
            params.put("buildDisplay", Build.DISPLAY);
            params.put("buildModel", Build.MODEL);
            params.put("sysVersion", Build.VERSION.RELEASE);
        }


        String format = "autoLogin: ";
        format += getUrlFor(AuthManager.Endpoint.LOGIN);

        // Both assignments happen before start(), so the new thread sees them.
        this.params = params;
        AuthRequestTask authRequestTask = new AuthRequestTask(this);
        LoginTask.updater = this;
        new Thread(authRequestTask).start();
    }

    /**
     * deviceId starts empty, so the MAC from AppConfig is always tried and stored first; only if
     * that is empty is a generated id created and stored instead.
     */
    public void register() {
        String deviceId = "";
        if ("".equals(deviceId)) {
            deviceId = AppConfig.deviceMac;
            CommonUtil.putString(AppConstants.deviceId, deviceId);
        }
        if (deviceId.equals("")) {
            deviceId = CommonUtil.createDeviceId();
            CommonUtil.putString(AppConstants.deviceId, deviceId);
        }

        AppLogger.join("NwQFCBZNBhEZBlNEClJUH0Y=", new StringBuilder(), deviceId);

        String url = getUrlFor(AuthManager.Endpoint.REGISTER);

        // The reply goes to RegisterCallback, and caching is off so every call reaches the server.
        PostRequest postRequest = (PostRequest) new PostRequest<String>(url).params("did", deviceId).tag(this).cacheMode(CacheMode.NO_CACHE);
        postRequest.execute(new RegisterCallback(this));
    }

    /**
     * The code is stored whenever the body parses to an object. A missing service block toasts
     * noServiceInfo, and any code other than 0 or -12 toasts the server's result text; both send
     * message 10. Codes 0 and -12 are accepted alike, and any exception also ends in message 10.
     */
    public final void parseAuthInfo(String s) {

        try {
            authInfo = JSON.parseObject(s, AuthInfo.class);

            if (authInfo != null) {
                CommonUtil.putInt(AppConstants.authCode, authInfo.code);
            }
            if (authInfo == null || authInfo.service == null) {
                SopCast.showToast(R.string.noServiceInfo);
                SopCast.handler.sendEmptyMessage(10);
            } else {
                if (authInfo.code != 0 && authInfo.code != -12) {
                    SopCast.showToast(authInfo.result, 0);
                    SopCast.handler.sendEmptyMessage(10);
                } else {

                    // In legacy mode with a lookup URL configured, reseller details are fetched
                    // first and CustomUserCallback carries the flow on; otherwise success is
                    // signalled at once with message 15.
                    if (ChannelConfig.legacyMode && !ChannelConfig.resellerLookupUrl.equals("")) {
                        // A null user object throws here, and the catch below reports it as a
                        // parse error.
                        String customUserInfoUrl = ChannelConfig.resellerLookupUrl + "?id=" + authInfo.user.user_id;

                        PostRequest postRequest = (PostRequest) new PostRequest<String>(customUserInfoUrl).cacheKey(customUserInfoUrl).tag(this);
                        postRequest.execute(new CustomUserCallback(this));
                    } else {
                        SopCast.handler.sendEmptyMessage(15);
                    }
                }
            }
        } catch (Exception e) {
            StringDecoder.decode("FQAQEgAZFhBcEBZWAkVQEwNDR1kWEA==");
            SopCast.showToast("Parse user data error!", 0);
            SopCast.handler.sendEmptyMessage(10);
        }
    }

    /**
     * Requires authInfo.service to be set. Example: "h/list?x=1" becomes "h/list?x=1&t=" plus the
     * token, while "h/list" becomes "h/list?t=" plus the token; a '?' at index 0 does not count,
     * so it also gets "?t=".
     */
    public static String appendToken(String url) {
        if (url == null || url.equals("")) return "";
        if (url.indexOf("?") > 0) {
            return AppLogger.newBuilder(url).append("&t=").append(authInfo.service.token).toString();
        } else {
            return AppLogger.newBuilder(url).append("?t=").append(authInfo.service.token).toString();
        }
    }

    /**
     * Returns "" for any endpoint other than LOGIN or REGISTER while no service block is known.
     * LOGIN and REGISTER come from ChannelConfig, AUTH is used as given, and the rest get the
     * token appended.
     */
    public static String getUrlFor(Endpoint endpoint) {
        String url = "";
        // Only login and register URLs are available before the service info is known
        if (authInfo != null && authInfo.service != null
                || endpoint == Endpoint.LOGIN
                || endpoint == Endpoint.REGISTER) {

            switch (endpoint) {
                case REGISTER:
                    url = ChannelConfig.registerUrl;
                    break;
                case LOGIN:
                    url = ChannelConfig.authUrl;
                    break;
                case AUTH:
                    url = authInfo.service.auth_url;
                    break;
                case CHANNEL:
                    url = appendToken(authInfo.service.ch_url);
                    break;
                case VOD_CHANNEL:
                    url = appendToken(authInfo.service.vod_url);
                    break;
                case EPG:
                    url = appendToken(authInfo.service.epg_url);
                    break;
                case UPDATE:
                    url = appendToken(authInfo.service.update_url);
                    break;
                case MESSAGE:
                    url = appendToken(authInfo.service.message_url);
                    break;
                default:
                    break;
            }

            // The stored SERVER index rewrites the first dot of the URL; with index 2, "a.b.com/x"
            // becomes "a-b2.b.com/x", and index 0 leaves it unchanged.
            int serverIndex = CommonUtil.getInt("SERVER", 0);

            // A non-zero server index selects a backup host
            if (serverIndex != 0) {
                url = url.replaceFirst("\\.", "-b" + serverIndex + ".");
            }

            String format = "EBMOW0U=";
            AppLogger.join(format, new StringBuilder(), url);
            return url;
        }
        return "";
    }

    /**
     * Runs only on a reply whose code is "0"; each non-null reseller field overwrites a service
     * field: name to reseller, phone to telephone, im to website.
     */
    public final void parseCustomUserInfo(String data) {
        try {
            CustomUserInfo customUserInfo = JSON.parseObject(data, CustomUserInfo.class);

            // A null code throws and is caught; either way the finally block still runs.
            if (customUserInfo == null || !customUserInfo.code.equals("0")) return;

            if (customUserInfo.reseller != null && customUserInfo.reseller.name != null) {
                authInfo.service.reseller = customUserInfo.reseller.name;
            }
            if (customUserInfo.reseller != null && customUserInfo.reseller.phone != null) {
                authInfo.service.telephone = customUserInfo.reseller.phone;
            }
            if (customUserInfo.reseller != null && customUserInfo.reseller.im != null) {
                authInfo.service.website = customUserInfo.reseller.im;
            }
        } catch (Exception e) {
            StringDecoder.decode("FQAQEgAZAAxKFllfQ0RCVhQRUVcQUBJQR0FWFhM=");
        } finally {
            // Sent on every path, including early return and parse failure, so login proceeds even
            // without reseller details.
            SopCast.handler.sendEmptyMessage(15);
        }
    }

    /**
     * Service URLs getUrlFor can resolve; only REGISTER and LOGIN resolve before authInfo has a
     * service block.
     */
    public enum Endpoint {REGISTER, LOGIN, AUTH, CHANNEL, VOD_CHANNEL, EPG, UPDATE, MESSAGE}
}
