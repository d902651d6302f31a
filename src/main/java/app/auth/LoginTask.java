package app.auth;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;

import app.player.channel.AppConfig;

public class LoginTask implements Runnable {

    public static String userToken;
    public static String authCookie;
    public static String sessionId;
    public static String decodedConfig;
    public static String lastConfig;
    public static AuthManager updater;
    public final AuthManager listener;
    public final HttpParams params;
    public static String userKey;

    public LoginTask(AuthManager authManager, HttpParams httpParams) {
        this.listener = authManager;
        this.params = httpParams;
    }

    @Override
    public void run() {

        String url = AuthManager.getUrlFor(AuthManager.Endpoint.LOGIN);
        lastConfig = "";

        ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) new PostRequest(
                url).removeHeader(
                ConfigCallback.buildHeader(0))).headers(
                ConfigCallback.buildHeader(0),
                AppConfig.userAgent)).params(this.params)).tag(
                this)).cacheMode(CacheMode.NO_CACHE)).execute(new LoginCallback(this));
    }
}
