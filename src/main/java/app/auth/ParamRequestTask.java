/*
 * Same request pattern as the index-0 task, but with key index 1 and replies handled by
 * ConfigParseCallback; the manager and an HttpParams are kept in final fields.
 */
package app.auth;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;

import app.player.channel.AppConfig;

public class ParamRequestTask implements Runnable {

    public final AuthManager manager;
    public final HttpParams params;

    public ParamRequestTask(AuthManager manager, HttpParams params) {
        this.manager = manager;
        this.params = params;
    }

    @Override
    public void run() {
        String header = ConfigCallback.buildHeader(0);
        // The header is removed before being set, so only the user-agent value remains under that
        // name.
        PostRequest<String> request = (PostRequest) new PostRequest<String>(UpdateUtil.getKey(AuthManager.appKey, 1)).removeHeader(header).headers(header, AppConfig.userAgent).tag(this).cacheMode(CacheMode.NO_CACHE);

        request.execute(new ConfigParseCallback(this));
    }
}
