package app.auth;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import app.player.channel.StringDecoder;
import client.core.app.media.image.ImageLoader;
import app.ui.usercenter.UserCenterFragment;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.sopcast.android.SopCast;

public class UiCallback extends StringCallback {
    public final SignedRequestTask owner;

    public UiCallback(SignedRequestTask requestTask) {
        this.owner = requestTask;
    }

    @Override
    public void onSuccess(Response<String> response) {
        String config;
        if (response.isSuccessful()) {
            config = UpdateUtil.decodeResponse(response.body(), LoginTask.userKey);
            UserCenterFragment userCenterFragment = UserCenterFragment.getUserCenterFragment();
            userCenterFragment.optionLayout0.setVisibility(View.GONE);
            userCenterFragment.optionLayout1.removeAllViews();
            userCenterFragment.optionLayout2.removeAllViews();
            UserCenterFragment.addServiceInfoViews(userCenterFragment.getContext(), config, userCenterFragment.optionLayout1,
                    userCenterFragment.optionLayout2);
            if (LoginTask.lastConfig.equals("")) {
                LoginTask.lastConfig = config;
                ImageLoader.loadFromConfig(config);
                userCenterFragment = UserCenterFragment.getUserCenterFragment();
                UserCenterFragment.buildOptionButtons(userCenterFragment, userCenterFragment.buttonContainer);
                UserCenterFragment.selectFirstOption();
                RadioButton radioButton = SopCast.getInstance().startTab;
                radioButton.requestFocus();
                radioButton.setChecked(true);
                UserCenterFragment.statusFlag = "1";
                return;
            } else if (!LoginTask.lastConfig.equals(config)) {
                LoginTask.lastConfig = config;
                ImageLoader.loadFromConfig(config);
                userCenterFragment = UserCenterFragment.getUserCenterFragment();
                userCenterFragment.buttonContainer.removeAllViews();
                UserCenterFragment.buildOptionButtons(userCenterFragment, userCenterFragment.buttonContainer);
                UserCenterFragment.selectFirstOption();
                UserCenterFragment.statusFlag = "1";
            }
            UserCenterFragment.getUserCenterFragment().loadProviderIcon();
            UserCenterFragment.iconLoaded = "0";
        }
        if (SopCast.accountStatus.equals("0")) {
            Button button = UserCenterFragment.getUserCenterFragment().logoutButton;
            button.requestFocus();
            button.requestFocusFromTouch();
        }
        SignedRequestTask.joinWithCommas(SopCast.accountName, SopCast.userState, SopCast.accountStatus);
        SopCast.onRequestDone(SopCast.getInstance());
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
}
