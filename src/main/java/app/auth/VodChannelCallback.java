/*
 * Passes the VOD channel body to ChannelStore.onVodChannelData whether it comes from cache or from
 * the network, using the fetcher's store; a failed request sends handler message 22.
 */
package app.auth;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.sopcast.android.SopCast;

public class VodChannelCallback extends StringCallback {

    public final VodChannelFetcher owner;

    public VodChannelCallback(VodChannelFetcher vodChannelFetcher) {
        owner = vodChannelFetcher;
    }

    @Override
    public void onCacheSuccess(Response<String> response) {
        ChannelStore.onVodChannelData(owner.store, response.body());
    }

    @Override
    public void onError(Response<String> response) {
        // Message 22 is the same signal VodChannelFetcher sends when building or starting the
        // request throws.
        SopCast.handler.sendEmptyMessage(22);
    }

    @Override
    public void onSuccess(Response<String> response) {
        ChannelStore.onVodChannelData(owner.store, response.body());
    }
}
