/*
 * Runnable that posts to the URL UpdateUtil.getKey derives from the app key with index 0, sending
 * AppConfig's user agent under the header name from buildHeader(0), and hands the reply to
 * ConfigCallback.
 */
package app.auth;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;

import app.player.channel.AppConfig;

public class AuthRequestTask implements Runnable {

    public final AuthManager manager;

    public AuthRequestTask(AuthManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        String header = ConfigCallback.buildHeader(0);
        PostRequest<String> request = (PostRequest) new PostRequest<String>(UpdateUtil.getKey(AuthManager.appKey, 0)).removeHeader(header).headers(header, AppConfig.userAgent).tag(this).cacheMode(CacheMode.NO_CACHE);
        request.execute(new ConfigCallback(this));
    }
}
