/*
 * Turns the update-check response into handler messages. A successful response whose JSON parses
 * sets UpdateUtil.updateInfo and then sends 60. A parse failure, an unsuccessful response or a
 * network error sends 61.
 */
package app.auth;

import app.player.channel.StringDecoder;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.sopcast.android.SopCast;
import org.sopcast.android.beans.UpdateInfo;

public class UpdateCallback extends StringCallback {

    /**
     * The UpdateThread argument is ignored.
     */
    public UpdateCallback(UpdateThread updateThread) {}

    @Override
    public void onSuccess(Response<String> response) {
        if (response.isSuccessful()) {
            try{
                // updateInfo is set before message 60 goes out, so the handler can read it.
                UpdateUtil.updateInfo = JSON.parseObject(response.body(), UpdateInfo.class);
                SopCast.handler.sendEmptyMessage(60);
            }
            catch (Exception e)
            {
                StringDecoder.a("JzI3EQFYFwY=");
                StringDecoder.a("FQAQEgAZFhNdA0JXQ1VQRwcRUEQWXkAU");
                SopCast.handler.sendEmptyMessage(61);
            }
        }
        else
        {
            SopCast.handler.sendEmptyMessage(61);
        }
    }

    @Override
    public void onError(Response<String> response) {
        SopCast.handler.sendEmptyMessage(61);
    }
}
