package app.auth;

import app.player.channel.AuthKeys;
import app.player.channel.util.CommonUtil;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.sopcast.android.SopCast;
import org.sopcast.android.beans.RegisterInfo;

public class RegisterCallback extends StringCallback {
    public RegisterCallback(AuthManager authManager) {
    }

    @Override
    public void onSuccess(Response<String> response) {
        if (response.isSuccessful()) {
            RegisterInfo registerInfo = JSON.parseObject(response.body(),
                    RegisterInfo.class);
            if ((registerInfo.code == 0) || (registerInfo.code == -20)) {
                CommonUtil.save(AuthKeys.userNameKey, registerInfo.user_name);
                CommonUtil.save(AuthKeys.passwordKey, "111111");
                CommonUtil.save(AuthKeys.loginTypeKey, 2);

                SopCast.handler.sendEmptyMessage(11);
                return;
            }
            SopCast.showToast("Register error, retry later!", 0);
            SopCast.handler.sendEmptyMessage(12);
        }
    }

    @Override
    public void onError(Response<String> response) {
        SopCast.showToast("Register error, retry later!", 0);
        SopCast.handler.sendEmptyMessage(12);
    }
}
