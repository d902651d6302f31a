/*
 * Handles the result of an EPG download: it loads the guide text through EpgData.loadEpg into
 * holder.target and may cache an encoded copy. On a network error it falls back to the cached
 * copy, and on a cache hit from the request it loads that body directly. Handler message 30 is
 * sent either before loading, when menusBeforeEpg is set, or when no EPG can be loaded at all.
 */
package app.auth;

import app.player.channel.ChannelConfig;
import app.player.channel.StringDecoder;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.sopcast.android.SopCast;

public class EpgCallback extends StringCallback {

    public final EpgHolder holder;

    public EpgCallback(EpgHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(Response<String> response) {
        if (ChannelConfig.menusBeforeEpg)
            SopCast.handler.sendEmptyMessage(30);

        EpgData.loadEpg(holder.target, response.body());

        if (!SopCast.isEpgCacheDisabled() && !SopCast.isEpgStoreDisabled()) {
            // The body is stored through StringDecoder.b, and onError reads it back through
            // StringDecoder.a. The expiry turns milliseconds into seconds and halves it, so
            // 3,600,000 ms gives 1800 s.
            SopCast.cache.put("epg", StringDecoder.b(response.body()), ChannelConfig.cacheExpiryMs/1000/2);
        }
    }


    @Override
    public void onError(Response<String> response) {
        // decoded tag and message are not used further
        StringDecoder.a("JzInMSI=");
        StringDecoder.a("AgQWQQBJBENfEFlfQ0JUQRBURxYCUFtZGRNLAVNQQlQXDg9BBlgAC1w=");
        // A cache miss leaves epgStr null, and StringDecoder.a is called only on a stored value.
        String epgStr = SopCast.cache.getAsString("epg");
        epgStr = epgStr != null ? StringDecoder.a(epgStr) : null;
        if (epgStr != null)
        {
            StringDecoder.a("JzInMSI=");
            StringDecoder.a("AgQWQQBJBENfEFlfQ0JUQRBURxYCUFtZGRNLAVNQQlQXDg9BBlgAC1w=");
            if (ChannelConfig.menusBeforeEpg)
                SopCast.handler.sendEmptyMessage(30);
            EpgData.loadEpg(holder.target, epgStr);
        }
        else{
            // With nothing to load, message 30 is still sent, so the handler gets it whether or
            // not menusBeforeEpg is set.
            SopCast.handler.sendEmptyMessage(30);
        }
    }


    @Override
    public void onCacheSuccess(Response<String> response) {
        StringDecoder.a("JzInMSI=");
        StringDecoder.a("AgQWQQBJBENfEFlfQ1JQUA5UFVkP");
        EpgData.loadEpg(holder.target, response.body());
    }
}
