/*
 * Receives the result of a channel-list HTTP request through okgo and passes the text to
 * ChannelData.parseChannels, together with the request's channelData. A successful response is
 * also stored, encoded, in SopCast.cache under "channel". When a later request fails, that stored
 * copy is decoded and parsed instead. If nothing is stored, message 21 is sent to SopCast.handler.
 * Responses served from okgo's cache are parsed but not stored again.
 */
package app.auth;

import app.player.channel.ChannelConfig;
import app.player.channel.StringDecoder;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.sopcast.android.SopCast;

/**
 * Callback triggered by online channel retrieval
 */
public class ChannelCallback extends StringCallback {
    /**
     * Supplies the channelData target that every parse in this callback writes into.
     */
    public final ChannelRequest request;

    public ChannelCallback(ChannelRequest request) {
        super();
        this.request = request;
    }

    @Override
    public void onCacheSuccess(Response<String> response) {
        StringDecoder.decode("JzIhCQRXDQZV");
        StringDecoder.decode("AgQWQQZRAg1XB1oSBUNeXkZSVFUMVBJaXg==");
        ChannelData.parseChannels(request.channelData, response.body());
    }

    @Override
    public void onError(Response<String> response) {
        StringDecoder.decode("JzIhCQRXDQZV");
        StringDecoder.decode("AgQWQQZRAg1XB1oSBUNeXkZCUEQSVEAVU1JQCB4UEFcEBUIHF1YOQ1oDVVoG");
        // request failed, trying to load channel data from the cache
        String channelData = SopCast.cache.get("channel");
        // A missing cache entry skips decoding, so decoded stays null and the else branch reports
        // the failure.
        String decoded = channelData != null ? StringDecoder.decode(channelData) : null;
        if (decoded != null) {
            // cached channel data found; parsing it
            StringDecoder.decode("JzIhCQRXDQZV");
            StringDecoder.decode("AgQWQQZRAg1XB1oSBUNeXkZCUEQSVEAVU1JQCB4UEFcEBUIHF1YOQ1oDVVoG");
            ChannelData.parseChannels(request.channelData, decoded);
        } else {
            // Message 21 is the same one ChannelParseThread sends when parsing throws, so the
            // receiver handles "no cache" and "bad data" alike.
            SopCast.handler.sendEmptyMessage(21);
        }
    }

    @Override
    public void onSuccess(Response<String> response) {
        StringDecoder.decode("JzIhCQRXDQZV");
        StringDecoder.decode("AgQWQQZRAg1XB1oSBUNeXkZCUEQSVEAVWlg=");
        ChannelData.parseChannels(request.channelData, response.body());
        // caching channel data as a fallback for failed requests
        if (!SopCast.isDebugSession() && !SopCast.isLocalSource()) {
            // Milliseconds are divided by 1000 to give seconds, e.g. a cacheExpiryMs of 3600000
            // gives 3600.
            SopCast.cache.put("channel", StringDecoder.encode(response.body()),
                    ChannelConfig.cacheExpiryMs / 1000);
        }
    }
}
