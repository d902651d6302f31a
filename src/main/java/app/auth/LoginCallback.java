package app.auth;

import app.player.channel.ChannelConfig;
import app.player.channel.StringDecoder;
import client.core.app.media.image.ImageLoader;
import app.player.channel.util.CommonUtil;
import util.log.text.core.AppLogger;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.sopcast.android.SopCast;

public class LoginCallback extends StringCallback {
    public final LoginTask loginTask;

    public LoginCallback(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void onSuccess(Response<String> response) {
        if (response.isSuccessful()) {
            StringDecoder.decode("");
            StringDecoder.decode("");
            String header = response.headers().get("Date");
            StringDecoder.decode("");
            AppLogger.join("NgQQFwBLQxdQD1MIQw==", new StringBuilder(), header);
            if (header != null) {
                Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                        "EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(
                        "EEE, d MMM yyyy HH:mm:ss Z",
                        Locale.getDefault());
                try {
                    AuthManager.lastTime = simpleDateFormat.parse(header).getTime();
                    StringBuilder sb = new StringBuilder();
                    StringDecoder.decode("");
                    sb.append("System time: ");
                    sb.append(simpleDateFormat2.format(Long.valueOf(System.currentTimeMillis())));
                    // Keep the offset when the server clock differs by more than ten minutes
                    if (Math.abs(AuthManager.lastTime - System.currentTimeMillis()) > 600000) {
                        CommonUtil.timeOffset = AuthManager.lastTime - System.currentTimeMillis();
                        StringBuilder sb2 = new StringBuilder();
                        StringDecoder.decode("");
                        sb2.append("DELTA_TIME: ");
                        sb2.append(CommonUtil.formatSeconds((int) (CommonUtil.timeOffset / 1000)));
                    }
                    AuthManager.parseAuthInfoFor(this.loginTask.listener,
                            response.body());
                    SopCast.cache.put(StringDecoder.decode(""),
                            StringDecoder.encode(response.body()),
                            ChannelConfig.cacheExpiryMs / 1000 / 2);
                } catch (ParseException e) {
                    SopCast.showToast("Auto login error, retry later!", 0);
                    e.printStackTrace();
                }
            } else {
                AuthManager.parseAuthInfoFor(this.loginTask.listener,
                        response.body());
                SopCast.cache.put(StringDecoder.decode(""),
                        StringDecoder.encode(response.body()),
                        ChannelConfig.cacheExpiryMs / 1000 / 2);
            }
        } else {
            String str = SopCast.cache.get(StringDecoder.decode(""));
            String decoded = str != null ? StringDecoder.decode(str) : null;
            if (decoded != null) {
                AppLogger.join("AgQWQRBKBhEZBERdDhFCVhRHUEREV1NcWR8ZFldVBhIDEw0MRVoCAFEHDA==",
                        AppLogger.start("JzI3EgBL"), decoded);
                AuthManager.parseAuthInfoFor(this.loginTask.listener, decoded);
            } else {
                SopCast.showToast("Login server no response, retry later!", 0);
                SopCast.handler.sendEmptyMessage(10);
            }
        }
        String config = LoginTask.decodedConfig;
        SopCast.pageBackground = ImageLoader
                .loadImage(ConfigParseCallback.getJsonString(config, 2, "1"));
        SopCast.userCenterBackground = ImageLoader
                .loadImage(ConfigParseCallback.getJsonString(config, 3, "1"));
        SopCast.vodFrameImage = ImageLoader
                .loadImage(ConfigParseCallback.getJsonString(config, 0, "1"));
        SopCast.lk = ImageLoader
                .loadImage(ConfigParseCallback.getJsonString(config, 1, "1"));
    }

    @Override
    public void onCacheSuccess(Response<String> response) {
        StringDecoder.decode("");
        StringDecoder.decode("");
        AuthManager.parseAuthInfoFor(this.loginTask.listener, response.body());
    }

    @Override
    public void onError(Response<String> response) {
        String str = SopCast.cache.get("user");
        String decoded = str != null ? StringDecoder.decode(str) : null;
        if (decoded != null) {
            AppLogger.join("AgQWQRBKBhEZBERdDhFCVhRHUEREV1NcWR8ZFldVBhIDEw0MRVoCAFEHDA==",
                    AppLogger.start("JzI3EgBL"), decoded);
            AuthManager.parseAuthInfoFor(this.loginTask.listener, decoded);
            return;
        }
        SopCast.showToast("Login server no response, retry later!", 0);
        SopCast.handler.sendEmptyMessage(10);
    }
}
