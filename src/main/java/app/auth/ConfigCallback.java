package app.auth;

import android.text.TextUtils;

import app.player.channel.StringDecoder;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.sopcast.android.SopCast;

public class ConfigCallback extends StringCallback {
    public final AuthRequestTask owner;

    public ConfigCallback(AuthRequestTask requestTask) {
        this.owner = requestTask;
    }

    @Override
    public void onSuccess(Response<String> response) {
        if (response.isSuccessful()) {
            LoginTask.userKey = response.body();
            AuthManager authManager = this.owner.manager;
            new Thread(new ParamRequestTask(authManager, AuthManager.getParams(authManager))).start();
        }
    }

    @Override
    public void onCacheSuccess(Response<String> response) {
        StringDecoder.decode("");
        StringDecoder.decode("");
        AuthManager.parseAuthInfoFor(this.owner.manager, response.body());
    }

    @Override
    public void onError(Response<String> response) {
        SopCast.onRequestDone(SopCast.getInstance());
    }

    public static String charAt(String str, int i) {
        return Character.toString(str.charAt(i));
    }

    // Assembles a header string from single characters of library string constants
    public static String buildHeader(int kind) {
        String key = a.g.b.a.k.a_5;
        String keyB = b.f.a.a.k.f.a_2.c_4;
        String separator = "";
        String header = kind == 0 ?
                TextUtils.join(separator, new String[]{"u".toUpperCase(), charAt(key, 7), charAt(key, 10),
                        charAt(key, 18), "-", charAt(key, 12).toUpperCase(),
                        charAt(keyB, 16), charAt(key, 10),
                        charAt(key, 16), charAt(key, 1)}) : separator;
        if (kind != 1) {
            return header;
        }

        return TextUtils.join(separator, new String[]{charAt(key, 12).toUpperCase(), charAt(key, 3),
                charAt(key, 12), charAt(key, 8),
                charAt(key, 0), charAt(key, 10), "-",
                charAt(key, 0).toUpperCase(), charAt(key, 1),
                charAt(key, 1), charAt(key, 3),
                charAt(key, 8).toUpperCase(), charAt(keyB, 24),
                charAt(key, 20), charAt(key, 10),
                charAt(key, 16), charAt(keyB, 1),
                charAt(key, 5), charAt(key, 16).toUpperCase(),
                "u", charAt(keyB, 24), charAt(keyB, 24),
                " ", "(", "%", charAt(key, 7),
                " ", "%", charAt(key, 7), ";", " ",
                charAt(key, 12).toUpperCase(), charAt(key, 16),
                charAt(key, 17), charAt(key, 18),
                charAt(key, 19), charAt(key, 20),
                charAt(key, 21), " ", "%",
                charAt(key, 7), ";", " ", "%", charAt(key, 7), ")"});
    }
}
