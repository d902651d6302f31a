package app.auth;

import app.player.channel.StringDecoder;

import com.alibaba.fastjson.JSON;

import java.util.Date;

import org.sopcast.android.SopCast;
import org.sopcast.android.beans.ChannelBean;

public class VodParseThread extends Thread {

    public final String jsonData;

    public VodParseThread(ChannelStore channelStore, String jsonData) {

        this.jsonData = jsonData;
    }

    @Override
    public void run() {
        try {
            long start = new Date().getTime();
            String logTag = StringDecoder.decode("JzI0DgF6CwJXDFNe");
            logTag = "parse vod start ... " + start;
            // Replaces the shared list, and a parse failure leaves it unchanged.
            ChannelStore.vodList = JSON.parseArray(this.jsonData, ChannelBean.class);
            logTag = StringDecoder.decode("JzI0DgF6CwJXDFNe");
            logTag = "parse vod done ... " + (new Date().getTime() - start);

            if (ChannelStore.vodList != null) {
                ChannelStore.processVodList();
            }
            logTag = StringDecoder.decode("JzI0DgF6CwJXDFNe");
            logTag = "deal with vod done ... " + (new Date().getTime() - start);
        } catch (Exception e) {
            String errorTag = StringDecoder.decode("JzI0DgF6CwJXDFNe") + StringDecoder.decode("FQAQEgAZFQxdIV5TDV9UX0ZVVEIFEVdHR1xLRQ==");
        } finally {
            // Message 22 is sent in finally, so receivers are notified whether parsing succeeded
            // or failed.
            SopCast.handler.sendEmptyMessage(22);
        }
    }
}
