/*
 * Runnable that posts to the URL from key index 2 with caching off, sending the account name,
 * token and status as one header value, and passes the reply to UiCallback.
 */
package app.auth;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;

import org.sopcast.android.SopCast;

public class SignedRequestTask implements Runnable {

    public final AuthManager manager;
    public final HttpParams params;

    public SignedRequestTask(AuthManager manager, HttpParams params) {
        this.manager = manager;
        this.params = params;
    }

    @Override
    public void run() {
        String header = ConfigCallback.buildHeader(0);

        // Field order matters to the receiver: account name, then token, then status, separated by commas.
        String auth = joinWithCommas(SopCast.accountName, SopCast.accountToken, SopCast.accountStatus);

        PostRequest<String> request = (PostRequest) new PostRequest<String>(UpdateUtil.getKey(AuthManager.appKey, 2)).removeHeader(header).headers(header, auth).tag(this).cacheMode(CacheMode.NO_CACHE);

        request.execute(new UiCallback(this));
    }

    /**
     * Plain concatenation with no escaping, so ("u","t","1") gives "u,t,1" and a null part appears
     * as the text "null".
     */
    public static String joinWithCommas(String a, String b, String c) {
        return a + "," + b + "," + c;
    }
}
