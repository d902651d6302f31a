package app.auth;

import app.player.channel.StringDecoder;
import app.ui.usercenter.CredentialStore;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;
import org.sopcast.android.SopCast;

public class ConfigParseCallback extends StringCallback {
    public final ParamRequestTask task;

    public ConfigParseCallback(ParamRequestTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Response<String> response) {
        if (response.isSuccessful()) {
            String decodeResponse = UpdateUtil
                    .decodeResponse(response.body(), LoginTask.userKey);
            LoginTask.decodedConfig = decodeResponse;
            CredentialStore.refresh();
            SopCast.ge = getJsonString(decodeResponse, 2, "2");
            SopCast.configNotice = getJsonString(decodeResponse, 0, "3");
            SopCast.topColor = getJsonString(decodeResponse, 3, "2");
            SopCast.middleColor = getJsonString(decodeResponse, 4, "2");
            SopCast.bottomColor = getJsonString(decodeResponse, 5, "2");
            SopCast.episodePositionGradient = SopCast.combine(SopCast.topColor, SopCast.middleColor, SopCast.bottomColor);
            SopCast.episodeStatusGradient = SopCast.combine(SopCast.topColor, SopCast.middleColor, SopCast.bottomColor);
            SopCast.vodGroupGradient = SopCast.combine(SopCast.topColor, SopCast.middleColor, SopCast.bottomColor);
            SopCast.epgListGradient = SopCast.combine(SopCast.topColor, SopCast.middleColor, SopCast.bottomColor);
            SopCast.channelListGradient = SopCast.combine(SopCast.topColor, SopCast.middleColor, SopCast.bottomColor);
            SopCast.groupListGradient = SopCast.combine(SopCast.topColor, SopCast.middleColor, SopCast.bottomColor);
            SopCast.historyRowGradient = SopCast.combine(SopCast.topColor, SopCast.middleColor, SopCast.bottomColor);
            SopCast.historyGradient = SopCast.combine(SopCast.topColor, SopCast.middleColor, SopCast.bottomColor);
            SopCast.logoutGradient = SopCast.combine(SopCast.topColor, SopCast.middleColor, SopCast.bottomColor);
            SopCast.userStatusGradient = SopCast.combine(SopCast.topColor, SopCast.middleColor, SopCast.bottomColor);
            SopCast.optionButtonGradient = SopCast.combine(SopCast.topColor, SopCast.middleColor, SopCast.bottomColor);

            SopCast.userTabGradient = SopCast.combine(SopCast.topColor, SopCast.middleColor, SopCast.bottomColor);
            SopCast.playerSettingGradient = SopCast.combine(SopCast.topColor, SopCast.middleColor, SopCast.bottomColor);
            SopCast.updateSettingGradient = SopCast.combine(SopCast.topColor, SopCast.middleColor, SopCast.bottomColor);
            new Thread(new LoginTask(this.task.manager, AuthManager.getParams(this.task.manager))).start();
        }
    }

    @Override
    public void onCacheSuccess(Response<String> response) {
        StringDecoder.decode("");
        StringDecoder.decode("");
        AuthManager.parseAuthInfoFor(this.task.manager, response.body());
    }

    @Override
    public void onError(Response<String> response) {
        SopCast.onRequestDone(SopCast.getInstance());
    }

    //这里就是处理json的方法
    public static String getJsonString(String js, int arr, String key) {
        String str = "";
        try {
            return new JSONObject(js).getJSONArray(key).getJSONArray(0).getString(arr);
        } catch (Exception e) {
            System.out.println(e.toString());
            return str;
        }
    }
}
