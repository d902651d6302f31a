package app.auth;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.sopcast.android.SopCast;

/**
 * Reseller lookup of the legacy mode; a failed lookup still lets the login finish with message 15.
 */
public class CustomUserCallback extends StringCallback {

    public final AuthManager manager;

    public CustomUserCallback(AuthManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Response<String> response) {
        AuthManager.handleCustomUserResponse(manager, response.body());
    }

    @Override
    public void onCacheSuccess(Response<String> response) {
        // A cached answer is handled the same way as a fresh one.
        AuthManager.handleCustomUserResponse(manager, response.body());
    }

    @Override
    public void onError(Response<String> response) {
        // On error message 15 is sent without the reseller data, so the login still goes on.
        SopCast.handler.sendEmptyMessage(15);
    }
}
