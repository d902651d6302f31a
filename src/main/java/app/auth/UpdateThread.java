/*
 * Sends the update-check POST from its own thread, passing the package name and channel brand as
 * parameters. The response is handled by UpdateCallback. Exceptions raised while building or
 * starting the request send message 61 directly.
 */
package app.auth;

import app.player.channel.AppConfig;
import app.player.channel.ChannelConfig;
import app.player.channel.StringDecoder;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;

import org.sopcast.android.SopCast;

public class UpdateThread extends Thread {

    public final String url;

    /**
     * updateUtil is not stored; only the URL is kept.
     */
    public UpdateThread(UpdateUtil updateUtil, String url) {
        this.url = url;
    }

    @Override
    public void run() {
        try {
            // The header is removed before it is set, so it ends up with only the
            // AppConfig.userAgent value. Tagging with this thread lets OkGo identify the request,
            // and NO_CACHE forces a network call.
            new PostRequest<String>(url)
                    .removeHeader(StringDecoder.a("MBIHE0h4BAZXFg=="))
                    .headers(StringDecoder.a("MBIHE0h4BAZXFg=="), AppConfig.userAgent)
                    .tag(this)
                    .cacheMode(CacheMode.NO_CACHE)
                    .params("package", AppConfig.packageName)
                    .params("channel", ChannelConfig.channelBrand)
                    .execute(new UpdateCallback(this));
        } catch (Exception e) {
            StringDecoder.a("JzI3EQFYFwY=");
            StringDecoder.a("AgQWQRBJBwJNBxZTE1gRVhRDWkRF");
            SopCast.handler.sendEmptyMessage(61);
        }
    }
}
