package app.auth;

import app.player.channel.StringDecoder;
import app.ui.usercenter.CredentialStore;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;
import org.sopcast.android.SopCast;

public class ConfigParseCallback extends StringCallback {
    public final ParamRequestTask task;

    public ConfigParseCallback(ParamRequestTask task2) {
        this.task = task2;
    }

    @Override
    public void onSuccess(Response<String> response) {
        if (response.isSuccessful()) {
            String decodeResponse = UpdateUtil
                    .decodeResponse(response.body(), LoginTask.userKey);
            LoginTask.decodedConfig = decodeResponse;
            CredentialStore.refresh();
            SopCast.ge = getJsonString(decodeResponse, 2, "2");
            SopCast.dd = getJsonString(decodeResponse, 0, "3");
            SopCast.cc = getJsonString(decodeResponse, 3, "2");
            SopCast.cd = getJsonString(decodeResponse, 4, "2");
            SopCast.ce = getJsonString(decodeResponse, 5, "2");
            SopCast.go17 = SopCast.combine(SopCast.cc, SopCast.cd, SopCast.ce);
            SopCast.go16 = SopCast.combine(SopCast.cc, SopCast.cd, SopCast.ce);
            SopCast.go15 = SopCast.combine(SopCast.cc, SopCast.cd, SopCast.ce);
            SopCast.go14 = SopCast.combine(SopCast.cc, SopCast.cd, SopCast.ce);
            SopCast.go13 = SopCast.combine(SopCast.cc, SopCast.cd, SopCast.ce);
            SopCast.go12 = SopCast.combine(SopCast.cc, SopCast.cd, SopCast.ce);
            SopCast.go11 = SopCast.combine(SopCast.cc, SopCast.cd, SopCast.ce);
            SopCast.go10 = SopCast.combine(SopCast.cc, SopCast.cd, SopCast.ce);
            SopCast.go9 = SopCast.combine(SopCast.cc, SopCast.cd, SopCast.ce);
            SopCast.go8 = SopCast.combine(SopCast.cc, SopCast.cd, SopCast.ce);
            SopCast.go7 = SopCast.combine(SopCast.cc, SopCast.cd, SopCast.ce);
            SopCast.go6 = SopCast.combine(SopCast.cc, SopCast.cd, SopCast.ce);
            SopCast.go5 = SopCast.combine(SopCast.cc, SopCast.cd, SopCast.ce);
            SopCast.go4 = SopCast.combine(SopCast.cc, SopCast.cd, SopCast.ce);
            SopCast.go3 = SopCast.combine(SopCast.cc, SopCast.cd, SopCast.ce);
            SopCast.go2 = SopCast.combine(SopCast.cc, SopCast.cd, SopCast.ce);
            SopCast.go = SopCast.combine(SopCast.cc, SopCast.cd, SopCast.ce);

            SopCast.go18 = SopCast.combine(SopCast.cc, SopCast.cd, SopCast.ce);
            SopCast.go19 = SopCast.combine(SopCast.cc, SopCast.cd, SopCast.ce);
            SopCast.go20 = SopCast.combine(SopCast.cc, SopCast.cd, SopCast.ce);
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
