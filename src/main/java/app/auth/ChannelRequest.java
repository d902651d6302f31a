package app.auth;

import com.lzy.okgo.request.GetRequest;

/**
 * Fetches the live channel list on its own thread; the answer goes to ChannelCallback.
 */
public class ChannelRequest extends Thread {

    public final ChannelData channelData;
    public final String url;

    public ChannelRequest(ChannelData channelData, String url) {
        this.channelData = channelData;
        this.url = url;
    }

    @Override
    public void run() {
        // Tagged with this thread and cached under its own key, apart from the EPG's "BSEpg".
        GetRequest request = (GetRequest) new GetRequest<String>(url).tag(this).cacheKey("BSChannel");
        request.execute(new ChannelCallback(this));
    }
}
