/*
 * Thread that issues a GET for its URL under the cache key "BSVodChannel" and lets
 * VodChannelCallback deliver the result, sending handler message 22 if setting up the request
 * throws.
 */
package app.auth;

import com.lzy.okgo.request.GetRequest;

import org.sopcast.android.SopCast;

public class VodChannelFetcher extends Thread {

    public final ChannelStore store;
    public final String url;

    public VodChannelFetcher(ChannelStore store, String url) {
        this.store = store;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            GetRequest request = (GetRequest) new GetRequest<String>(url).tag(this).cacheKey("BSVodChannel");
            request.execute(new VodChannelCallback(this));

        } catch (Exception e) {
            SopCast.handler.sendEmptyMessage(22);
        }
    }
}
