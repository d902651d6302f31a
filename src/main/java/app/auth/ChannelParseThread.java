/*
 * Parses a channel JSON array into ChannelData.channelList on its own thread and then runs
 * ChannelData.processChannels. Results reach the UI through SopCast.handler. Message 21 is sent on
 * any exception, and message 20 is sent afterwards in every case.
 */
package app.auth;

import app.player.channel.StringDecoder;

import com.alibaba.fastjson.JSON;

import org.sopcast.android.SopCast;
import org.sopcast.android.beans.ChannelBean;

/**
 * Handles parsing of channel data coming as a JSON string
 */
public class ChannelParseThread extends Thread {
    public final String jsonData;

    /**
     * The channelData argument is not kept, because results go to static ChannelData fields.
     */
    public ChannelParseThread(ChannelData channelData, String jsonData) {
        this.jsonData = jsonData;
    }

    @Override
    public void run() {
        try {
            ChannelData.channelList = JSON.parseArray(jsonData, ChannelBean.class);
            ChannelData.processChannels();
        } catch (Exception e) {
            final String errorTag = StringDecoder.decode("JzIhCQRXDQZV") + "parse channel data error!" + e.toString();
            SopCast.handler.sendEmptyMessage(21);
        } finally {
            // Because this is in finally, 20 follows 21 on failure as well.
            SopCast.handler.sendEmptyMessage(20);
        }
    }
}
