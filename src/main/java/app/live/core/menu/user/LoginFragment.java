/*
 * Login form of the user page. onCreateView binds the fields, button and message line, then
 * refresh fills them from the preferences and the last AuthManager.authInfo. A click writes the
 * form through CommonUtil before autoLogin runs. resetForm and resetFocus let the owner clear the
 * fields or move the focus back to the user name.
 */
package app.live.core.menu.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.auth.AuthManager;
import app.live.menu.BaseFragment;
import app.player.channel.AppConstants;
import app.player.channel.util.CommonUtil;
import com.studio.pandabin.R;

import org.sopcast.android.SopCast;

/**
 * The user page's login form. Logging in stores the user name and password as login type 1 and runs the login
 * again; messageText shows the server's answer.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {
    public EditText userNameText;
    public EditText passwordText;
    public Button loginButton;
    public TextView messageText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, null);
        userNameText = rootView.findViewById(R.id.login_user_name);
        passwordText = rootView.findViewById(R.id.login_password);
        loginButton = rootView.findViewById(R.id.login_button);
        messageText = rootView.findViewById(R.id.login_message);
        loginButton.setOnClickListener(this);
        // Runs only after all four views are found, since it writes to three of them.
        refresh();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        CommonUtil.putInt(AppConstants.loginType, 1);
        // The user name is trimmed, but the password is stored exactly as typed, spaces included.
        // Both are written with apply, which updates the in-memory preferences before autoLogin is
        // called.
        CommonUtil.putString(AppConstants.userName, userNameText.getText().toString().trim());
        CommonUtil.putString(AppConstants.password, passwordText.getText().toString());
        messageText.setText(R.string.logging_in);
        SopCast.getAuthManager((SopCast) getActivity()).autoLogin();
    }

    /** Shows the stored login and the server's answer to the last one. */
    public void refresh() {
        userNameText.setText(CommonUtil.getString(AppConstants.userName, ""));
        passwordText.setText(CommonUtil.getString(AppConstants.password, ""));
        // A null authInfo leaves the message line empty.
        messageText.setText(AuthManager.authInfo == null ? "" : AuthManager.authInfo.result);
    }

    public void resetFocus() {
        userNameText.requestFocus();
    }

    public void resetForm() {
        // Only the fields are cleared; the stored login stays, so a later refresh brings it back.
        userNameText.setText("");
        passwordText.setText("");
    }
}
