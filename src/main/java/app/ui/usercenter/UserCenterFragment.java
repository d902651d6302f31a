/*
 * Shows the logged-in account panel: user name, account status, expiry date and time left, contact
 * fields and a logo, plus option buttons built from the config JSON in LoginTask.lastConfig.
 * refreshUserInfo fills the panel from AuthManager.authInfo once onStart has marked the fragment
 * ready. buildOptionButtons and addServiceInfoViews add views from that same config, and the
 * option buttons report back to this fragment through onClick and onKey. Clicking an option marks
 * it selected and picks the URL at the same index in OptionRegistry.urls, which may then be loaded
 * into the stack image. onKey moves remote-control focus between the option row, the stack image,
 * the tab-switch layout and the logout button, while static helpers reach the live instance
 * through getUserCenterFragment and share state through static fields and string flags.
 */
package app.ui.usercenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import app.player.channel.AuthKeys;
import app.player.channel.DebugLog;
import app.player.channel.ChannelConfig;
import app.auth.AuthManager;
import app.auth.ChannelData;
import app.auth.LoginTask;
import app.auth.SignedRequestTask;
import client.core.app.media.image.ImageLoader;
import app.live.menu.BaseFragment;
import app.live.menu.LiveMenuFragment;
import app.live.menu.MainPanel;
import app.live.menu.SettingFragment;
import app.live.menu.UserFragment;
import app.player.channel.util.CommonUtil;
import brand.res.assets.logo.data.LogoProvider;
import options.list.data.OptionRegistry;

import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.HttpParams;
import com.studio.pandabin.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sopcast.android.SopApplication;
import org.sopcast.android.SopCast;

/**
 * Listens for clicks and keys on its own views and on every option button that buildOptionButtons
 * creates, so onClick and onKey branch on which view fired.
 */
public class UserCenterFragment extends BaseFragment implements View.OnKeyListener, View.OnClickListener {

    public TextView serviceNameView;
    public TextView resellerView;
    public TextView usernameView;
    public TextView userStatusView;
    public TextView expireTimeView;
    public TextView expireNoticeView;
    public TextView phoneView;
    public TextView websiteView;
    public ImageView providerIcon;
    public RelativeLayout servicePeriodPanel;
    public static RelativeLayout imagePanel;
    public VideoView videoView;
    public LinearLayout buttonContainer;
    public LinearLayout optionLayout1;
    public LinearLayout optionLayout2;
    public LinearLayout optionLayout0;
    public LinearLayout supportOptionLayout;
    public Button selectedButton;
    /**
     * Tag of the option chosen by selectFirstOption; in onKey, DPAD_LEFT re-clicks or leaves the
     * row only from the button carrying this tag.
     */
    public static Object selectedTag;
    /**
     * URL taken from OptionRegistry.urls at the index of the last clicked option; loadProviderIcon
     * loads it into stackImage.
     */
    public static String selectedUrl;
    public ImageView stackImage;
    /**
     * Set in buildOptionButtons, where after the loop it holds the last button built; DPAD_RIGHT
     * on it clicks instead of moving on.
     */
    public Button lastOptionButton;
    public Button logoutButton;
    public LinearLayout contentLayout;
    /**
     * Becomes "1" once loadProviderIcon has started a load; nothing in this class sets it back to
     * "0".
     */
    public static String iconLoaded="0";
    /**
     * Becomes "1" after DPAD_RIGHT on the last option has clicked it once; DPAD_LEFT on the
     * selected option and any other key release in the option row reset it to "0".
     */
    public static String pendingClick="0";
    /**
     * Read in onClick: for a status "0" account, an option click still loads the stack image only
     * while this is "0".
     */
    public static String statusFlag="0";
    /**
     * Becomes "1" after DPAD_LEFT on the selected option has clicked it once, so the next left
     * release moves focus to the settings radio button; DPAD_RIGHT on the last option and other
     * key releases in the row reset it.
     */
    public static String pendingRelease="0";
    public static LinearLayout tabSwitchLayout;
    public static TextView noticeText;
    public static LinearLayout statusLayout;


    /**
     * Needs buildOptionButtons to have registered at least one button. performClick runs onClick's
     * option branch, which selects the button and sets selectedUrl; the tag is then kept for
     * onKey's DPAD_LEFT check.
     */
    public static void selectFirstOption(){
        Button button= OptionRegistry.buttons.get(0);
        button.performClick();
        selectedTag=button.getTag();
        getUserCenterFragment().selectedButton=button;
    }

    public boolean dataReady=false;
    /**
     * onCreateView runs before onStart, so every view refreshUserInfo writes to is already bound
     * once the flag is set here.
     */
    @Override
    public void onStart() {
        super.onStart();
        dataReady=true;
        DebugLog.log("CQ4FCAtrEA9N");
        DebugLog.log("Cg8wBBZMDgY=");
        refreshUserInfo();
    }
    public void refreshUserInfo(){

        DebugLog.log("KQ4FCAtrEA9N");
        DebugLog.log("FgkNFjBKBhFwDFBdTR8f");
        // Calls made before onStart() has run are ignored. onStart() sets the flag and then repeats the
        // refresh, so those early calls lose nothing.
        if(!dataReady){
            DebugLog.log("KQ4FCAtrEA9N");
            DebugLog.log("DA8LFQBdQwVYDkVXQ0NURxNDWw==");

            return;
        }

        // Nothing is shown until a login has stored authInfo; logout sets it back to null.
        if (AuthManager.authInfo==null){
            return;
        }

        // Every view update below needs a service record; without one the panel keeps whatever
        // text it already had.
        if (AuthManager.authInfo.service != null) {
            userStatusView.setTextColor(ContextCompat.getColor(getContext(), R.color.user_center_txt_color));

            if (AuthManager.authInfo.user != null) {
                String username = AuthManager.authInfo.user.user_name;
                if (username != null) {
                    // The configured email domain is stripped so only the account part shows;
                    // SopCast.userName is still updated when the name is null.
                    username = username.replace(ChannelConfig.emailDomain, "");
                    usernameView.setText(username);
                }
                SopCast.userName =username;

                usernameView.setSelected(true);
                //套餐时间状态
                String status = getResources().getString(R.string.user_status_enabled);
                // Status codes kept for other code: "1" enabled by default (also for any
                // user_status other than -1 or 0), "3" for -1, "0" for 0 with red text. onClick
                // and onKey test these values.
                SopCast.userStatus = "1";
                int s = AuthManager.authInfo.user.user_status;
                if (s == -1 ) {
                    SopCast.userStatus = "3";
                    status = getResources().getString(R.string.user_status_registered);
                } else if (s == 0) {
                    SopCast.userStatus = "0";
                    status = getResources().getString(R.string.user_status_disabled);
                    userStatusView.setTextColor(Color.RED);
                }
                userStatusView.setText(status);
                // EndTime is a millisecond timestamp, which DateFormat.format accepts as a Number;
                // zero or negative means no end date and shows the no-limit text.
                if (AuthManager.authInfo.user.EndTime > 0) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
                    SopCast.expireDate = dateFormat.format(AuthManager.authInfo.user.EndTime);

                    dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
                    expireTimeView.setText(dateFormat.format(AuthManager.authInfo.user.EndTime));

                    // Time left is measured against the local clock corrected by
                    // CommonUtil.timeOffset.
                    long now = System.currentTimeMillis() + CommonUtil.timeOffset;
                    // Holds whole hours left, not seconds: 90,000,000 ms gives 25 hours, then 1
                    // day and 1 hour. Integer division truncates, so under one hour gives 0.
                    long diffInSec = (AuthManager.authInfo.user.EndTime - now) / 3600 / 1000;
                    //多少天
                    long days = diffInSec / 24;
                    //多少时
                    diffInSec = diffInSec % 24;
                    // After expiry the difference is negative, so both parts clamp to 0 and the
                    // hours text shows 0.
                    if (days <0) {
                        days=0;
                    }
                    if (diffInSec <0) {
                        diffInSec=0;
                    }

                    // With less than one day left, the notice counts hours instead of days.
                    if (days==0) {
                        String info = String.format(getString(R.string.service_expire_info_hours), diffInSec);
                        expireNoticeView.setText(info);
                    } else {
                        String info = String.format(getString(R.string.service_expire_info), days);
                        expireNoticeView.setText(info);
                    }
                } else {
                    expireTimeView.setText(getResources().getString(R.string.nolimit));
                }
            }

            // A type-1 service shows the demo text in the notice, replacing any expiry text set
            // above.
            if (AuthManager.authInfo.service.type == 1) {
                expireNoticeView.setVisibility(View.VISIBLE);
                expireNoticeView.setText(getResources().getString(R.string.demo_service));
            }

            // The contact fields are decoded by decodeJoined from fixed strings on each refresh.
            serviceNameView.setVisibility(View.VISIBLE);
            serviceNameView.setText(decodeJoined("", ""));
            this.resellerView.setVisibility(View.VISIBLE);
            this.resellerView.setText(decodeJoined("", ""));
            this.phoneView.setVisibility(View.VISIBLE);
            this.phoneView.setText(decodeJoined("UTI5dWRHRjBaU", "0J2SUhObGRRPT0="));
            this.websiteView.setVisibility(View.VISIBLE);
            this.websiteView.setText(decodeJoined("Y21WMlpXNWta", "V1J2Y2c9PQ=="));

            providerIcon.setVisibility(View.VISIBLE);
            // The logo is stored as a Base64 string and is decoded into a bitmap on every refresh.
            byte[] decodedString = Base64.decode(LogoProvider.logoBase64(), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            providerIcon.setImageBitmap(decodedByte);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment machinery attaches the returned view.
        View view = inflater.inflate(R.layout.userviewpager_loginsuccess, null);
        this.logoutButton = (Button) view.findViewById(R.id.logout);
        this.logoutButton.setOnClickListener(this);
        this.logoutButton.setOnKeyListener(this);

        this.buttonContainer = (LinearLayout) view.findViewById(R.id.b_container);
        this.serviceNameView = (TextView) view.findViewById(R.id.service_name);
        // noticeText, statusLayout, tabSwitchLayout and imagePanel are static, so each new view
        // replaces the references left by any earlier instance.
        this.noticeText = (TextView) view.findViewById(R.id.sawq);
        this.statusLayout = (LinearLayout) view.findViewById(R.id.stst);
        this.tabSwitchLayout = (LinearLayout) view.findViewById(R.id.hgog);
        this.tabSwitchLayout.setOnClickListener(this);
        this.tabSwitchLayout.setOnKeyListener(this);

        this.providerIcon = (ImageView) view.findViewById(R.id.provider_icon_up);
        this.videoView = (VideoView) view.findViewById(R.id.video_view2);
        this.stackImage = (ImageView) view.findViewById(R.id.stackimage);
        this.stackImage.setOnClickListener(this);
        this.stackImage.setOnKeyListener(this);

        this.resellerView= (TextView) view.findViewById(R.id.reseller);
        this.usernameView= (TextView)view.findViewById(R.id.username);
        this.userStatusView = (TextView) view.findViewById(R.id.user_status);

        this.expireTimeView = (TextView) view.findViewById(R.id.expire_time);
        this.expireNoticeView = (TextView) view.findViewById(R.id.expire_notice);

        this.phoneView= (TextView) view.findViewById(R.id.phone);
        this.websiteView = (TextView) view.findViewById(R.id.website);

        this.optionLayout1 = (LinearLayout) view.findViewById(R.id.mm1);
        this.optionLayout2 = (LinearLayout) view.findViewById(R.id.mm2);
        this.optionLayout0 = (LinearLayout) view.findViewById(R.id.mm0);
        this.supportOptionLayout = (LinearLayout) view.findViewById(R.id.supoption);
        this.imagePanel = (RelativeLayout) view.findViewById(R.id.hjbg);
        this.servicePeriodPanel = (RelativeLayout) view.findViewById(R.id.servie_period_panel);

        // showServicePeriod off hides the whole period panel.
        if(!ChannelConfig.showServicePeriod){
            this.servicePeriodPanel.setVisibility(View.GONE);
        }

        // Without showLogout there is no logout. The service name takes focus instead so D-pad
        // navigation still has a target in this panel.
        if (!ChannelConfig.showLogout) {
            this.logoutButton.setVisibility(View.GONE);
            this.serviceNameView.setFocusable(true);
        }

        String text= SopCast.noticeMessage;
        noticeText.setText(text);

        // The selector builders change the shared gradient drawables in place: corner radii, and
        // for focus selectors also a stroke.
        statusLayout.setBackground(makeRoundSelector(SopCast.userStatusGradient));//狀態
        tabSwitchLayout.setBackground(makeFocusSelector(SopCast.userTabGradient));//导航
        logoutButton.setBackground(makeFocusSelector(SopCast.logoutGradient));

        RelativeLayout imagePanel=this.imagePanel;
        Bitmap bgIcon= SopCast.userCenterBackground;
        SopCast.applyBackground(SopApplication.instance.getApplicationContext(),bgIcon,imagePanel);

        return view;
    }

    /**
     * Shows or hides the logout button only when showLogout is set; otherwise the button
     * keeps the GONE state set when the view was built.
     */
    public void setLogoutVisible(boolean flag){

        if(ChannelConfig.showLogout){
            if(logoutButton!=null){
                // Visibility changes only when it differs from the request, so repeated calls
                // leave the button as it is.
                if(logoutButton.getVisibility()!=View.VISIBLE&&flag){
                    logoutButton.setVisibility(View.VISIBLE);
                }
            }

        }
        if(ChannelConfig.showLogout){
            if(logoutButton!=null) {
                if (logoutButton.getVisibility()==View.VISIBLE&&!flag) {
                    logoutButton.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id= view.getId();
        // Tapping the stack image jumps to the tab that matches the selected option's type; type 0
        // or no matching selection does nothing.
        if(id==R.id.stackimage) {
            selectRadioByType(getSelectedOptionType());//選右邊，按螢幕
            return;
        }
        // The tab-switch layout opens the settings page, focuses its player layout and checks the
        // settings tab.
        if(id==R.id.hgog) {
            SopCast.getInstance().viewPager.setCurrentItem(AuthKeys.settingPageIndex);
            SettingFragment.playerLayoutStatic.requestFocus();
            SopCast.getInstance().settingRadioButton.setChecked(true);

            return;
        }
        // Logout clears the HTTP cache, the session, cached channel data and authInfo, then
        // removes the five stored account keys and commits the removal before any UI change.
        if(id==R.id.logout) {
            CacheManager.getInstance().clear();
            SopCast.session.reset();
            ChannelData.cache=null;
            AuthManager.authInfo=null;
            CommonUtil.removeValue(AuthKeys.tokenKey);
            CommonUtil.removeValue(AuthKeys.accountKey);
            CommonUtil.removeValue(AuthKeys.serviceKey);
            CommonUtil.removeValue(AuthKeys.userKey);
            CommonUtil.removeValue(AuthKeys.expireKey);
            CommonUtil.applyChanges();
            SopCast activity = (SopCast) this.getActivity();
            SopCast.handler.sendEmptyMessage(83);
            activity.viewPager.setCurrentItem(AuthKeys.userPageIndex);
            // The user page is reset to its first login page with an empty form and message.
            UserFragment userFragment = (UserFragment) activity.pagerAdapter.userPage;

            userFragment.userCenterFragment.setLogoutVisible(false);
            userFragment.loginPager.setCurrentItem(0);
            userFragment.loginFragment.resetForm();
            userFragment.loginFragment.messageText.setText("");

            // Each default from CredentialStore.getDefault(0) to getDefault(3) is written both to
            // its live ChannelConfig field and back into CredentialStore, replacing values set by
            // loadSavedCredentials.
            String url = ChannelConfig.registerUrl = CredentialStore.getDefault(0);
            CredentialStore.saveValue("Y26JpgFVHyIkEVq9OR8PLP==",url);
            url = ChannelConfig.authUrl = CredentialStore.getDefault(1);
            CredentialStore.saveValue("WVhWMGFIQXljQT09",url);

            url = ChannelConfig.emailDomain = CredentialStore.getDefault(2);
            CredentialStore.saveValue("WVlKrHTgHmrqMAd6",url);
            url = ChannelConfig.serverHost = CredentialStore.getDefault(3);
            CredentialStore.saveValue("Y0hOd2NESnc=",url);

            // The process ends here, so any state not stored above is lost.
            System.exit(0);
            return;
        }
        //选项框
        try {
            // Option clicks read the config again. Array "3" holds at index 1 one entry per
            // option, with the option key first. Buttons were registered in that same order, so
            // index i names the same option in the config, in OptionRegistry.buttons and in
            // OptionRegistry.urls.
            JSONObject jsonObject = new JSONObject(LoginTask.lastConfig);
            JSONArray jsonArray = jsonObject.getJSONArray("3");
            int count = jsonArray.getJSONArray(1).length();
            int m1=0;
            // Every option is deselected during the search; if no key matches the tag, m1 stays 0
            // and the first URL is used.
            for (int i = 0; i < count; i++) {
                String mykey = jsonArray.getJSONArray(1).getJSONArray(i).getString(0);
                OptionRegistry.buttons.get(i).setSelected(false);
                if (view.getTag().equals(mykey)) {
                    m1=i;
                }
            }
            ((Button) view).requestFocus();
            ((Button) view).requestFocusFromTouch();
            ((Button) view).setSelected(true);
            // The clicked button becomes the selection that onKey returns to on DPAD_DOWN and
            // DPAD_UP.
            selectedButton=((Button) view);

            this.selectedUrl=OptionRegistry.urls.get(m1);

            SopCast.refreshSelection(SopCast.getInstance());

            // Enabled accounts load the stack image (once, see loadProviderIcon) and hide sdw;
            // status "3" leaves both unchanged.
            if (SopCast.userStatus.equals("1")) {
                getUserCenterFragment().loadProviderIcon();
                SopCast.getInstance().sdw.setVisibility(View.GONE);
            }
            // Disabled accounts load the image only while statusFlag is "0", but sdw is hidden in
            // both cases.
            if (SopCast.userStatus.equals("0")) {
                if(statusFlag.equals("0")) {
                    getUserCenterFragment().loadProviderIcon();
                }
                SopCast.getInstance().sdw.setVisibility(View.GONE);
            }


        } catch (JSONException e) {
            // Malformed config leaves the selection unchanged, apart from buttons already
            // deselected before the failure.
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        v.getId();

        if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {

        }

        // Focus moves happen on ACTION_UP; returning true for ACTION_DOWN consumes the press, so
        // the default focus search does not also move focus.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            // Right from logout or from the stack image is blocked.
            if ((logoutButton.hasFocus())) {
                return true;
            }
            if ((stackImage.hasFocus())) {
                return true;
            }
            // On the last option, the first right release clicks it and returns false; later
            // releases only return false until pendingClick is reset.
            if ((lastOptionButton.hasFocus())) {
                UserCenterFragment.pendingRelease="0";
                if(event.getAction() == KeyEvent.ACTION_UP){
                    if(pendingClick.equals("0")) {
                        //执行原始的click动作
                        ((Button)v).performClick();
                        pendingClick="1";
                    }
                    return false;
                }
                return true;

            }
        }

        if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
            // buttonContainer has focus whenever one of its buttons does. Left on the selected
            // option: the first release re-clicks it and the next release moves focus to the
            // settings radio button.
            if (buttonContainer.hasFocus()&&v.getTag().equals(selectedTag)) {
                UserCenterFragment.pendingClick="0";
                if(event.getAction() == KeyEvent.ACTION_UP){
                    if(pendingRelease.equals("0")) {
                        //执行原始的click动作
                        ((Button)v).performClick();
                        pendingRelease="1";
                        return false;
                    }

                    RadioButton radioButton = SopCast.getInstance().settingRadioButton;
                    radioButton.requestFocus();
                    radioButton.requestFocusFromTouch();
                    return false;
                }
                return true;
            }

            // Left from the stack image always goes to the settings radio button.
            if ((stackImage.hasFocus())) {
                if(event.getAction() == KeyEvent.ACTION_UP){
                    RadioButton radioButton = SopCast.getInstance().settingRadioButton;
                    radioButton.requestFocus();
                    radioButton.requestFocusFromTouch();
                    return true;
                }
                return true;
            }
            if ((logoutButton.hasFocus())) {
                // A disabled account (status "0") cannot leave the logout button or the tab switch
                // with left or down; the key is consumed.
                if (SopCast.userStatus.equals("0")){
                    return true;
                }
                if(event.getAction() == KeyEvent.ACTION_UP) {
                    this.tabSwitchLayout.requestFocus();
                    this.tabSwitchLayout.requestFocusFromTouch();
                    return true;
                }
                return true;
            }
            // Left from the tab switch returns to the selected option.
            if ((tabSwitchLayout.hasFocus())) {
                if (SopCast.userStatus.equals("0")){
                    return true;
                }
                if(event.getAction() == KeyEvent.ACTION_UP) {
                    selectedButton.requestFocus();
                    return true;
                }
                return true;
            }

        }

        if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {

            // Down from the selected option records v as the selection and moves to the stack
            // image.
            if (selectedButton.hasFocus()) {
                if(event.getAction()==KeyEvent.ACTION_UP) {
                    selectedButton=((Button) v);
                    stackImage.requestFocus();
                    stackImage.requestFocusFromTouch();
                    return true;
                }
                return true;
            }
            if ((logoutButton.hasFocus())) {
                if (SopCast.userStatus.equals("0")){
                    return true;
                }
                if(event.getAction()==KeyEvent.ACTION_UP) {
                    selectedButton.requestFocus();
                    return true;
                }
                return true;
            }
            if ((tabSwitchLayout.hasFocus())) {
                if (SopCast.userStatus.equals("0")){
                    return true;
                }
                if(event.getAction()==KeyEvent.ACTION_UP) {
                    selectedButton.requestFocus();
                    return true;
                }
                return true;
            }
            if ((stackImage.hasFocus())) {
                return true;
            }
        }

        if ((keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
            // Up from anywhere in the option row goes to the tab-switch layout; up from logout or
            // from the tab switch is consumed without a move.
            if (buttonContainer.hasFocus()) {
                if(event.getAction()==KeyEvent.ACTION_UP) {
                    tabSwitchLayout.requestFocus();
                    tabSwitchLayout.requestFocusFromTouch();
                    return true;
                }
                return true;
            }
            if ((logoutButton.hasFocus())) {
                return true;
            }
            if ((tabSwitchLayout.hasFocus())) {
                return true;
            }
            if ((stackImage.hasFocus())) {
                // Up from the stack image returns to the selected option.
                if(event.getAction()==KeyEvent.ACTION_UP) {
                    selectedButton.requestFocus();
                    return true;
                }
                return true;
            }
        }

        // Any other key release inside the option row resets both once-only flags and clicks the
        // focused button, which runs onClick's option branch again.
        if(event.getAction()==KeyEvent.ACTION_UP &&buttonContainer.hasFocus()) {
            pendingClick = "0";
            pendingRelease="0";
            //执行原始的click动作
            ((Button) v).performClick();
        }
        return false;
    }

    // Joins both parts and decodes the result from Base64 twice
    public static String decodeJoined(String a,String b){
        byte[] bb = Base64.decode(a.concat(b), Base64.DEFAULT);
        String d = new String(bb);
        bb = Base64.decode(d, Base64.DEFAULT);
        d = new String(bb);
        return d;
    }
    /**
     * Same double decode as decodeJoined, for one string; the bytes become text in the platform
     * default charset, and invalid Base64 at either step throws IllegalArgumentException.
     */
    public static String decodeBase64(String a){
        byte[] bb = Base64.decode(a, Base64.DEFAULT);
        String d = new String(bb);
        bb = Base64.decode(d, Base64.DEFAULT);
        d = new String(bb);
        return d;
    }

    /**
     * Overrides the four ChannelConfig values only when a non-empty register URL has been saved;
     * otherwise the current values stay.
     */
    public static void loadSavedCredentials() {
        String savedRegisterUrl = CredentialStore.getRegisterUrl();
        if (savedRegisterUrl != null && !"".equals(savedRegisterUrl)) {
            ChannelConfig.registerUrl = CredentialStore.getRegisterUrl();
            ChannelConfig.authUrl = CredentialStore.getAuthUrl();
            ChannelConfig.emailDomain = CredentialStore.getEmailDomain();
            ChannelConfig.serverHost = CredentialStore.getServerHost();
        }
    }
    /**
     * Focused or selected views get the given drawable, rounded and outlined, and every other
     * state falls back to a translucent white shape. StateListDrawable uses the first entry that
     * matches, so the empty-state entry has to come last. A radius of 200 gives fully round ends
     * on views up to 400 px tall.
     */
    public static StateListDrawable makeFocusSelector(GradientDrawable pressed) {
        StateListDrawable bg = new StateListDrawable();

        float radius = 200;
        pressed.setCornerRadii(new float[] { radius, radius, radius , radius, radius , radius , radius, radius});
        pressed.setStroke(3, Color.parseColor("#40ffffff"));
        bg.addState(new int[]{android.R.attr.state_focused}, pressed);
        bg.addState(new int[]{android.R.attr.state_selected}, pressed);

        // 未按下，默认背景
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(Color.parseColor("#40ffffff"));
        normal.setCornerRadii(new float[] { radius, radius, radius , radius, radius , radius , radius, radius});
        bg.addState(new int[]{}, normal);
        return bg;
    }
    /**
     * Puts the banner text from "3"[0][0] into parentLayout, then a horizontally scrolling row
     * with one button per entry in "3"[1].
     */
    public static void buildOptionButtons(UserCenterFragment fragment, LinearLayout parentLayout) {
        Context context=fragment.getContext();
        try {
            String json=LoginTask.lastConfig;
            LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams textParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("3");
            int count = jsonArray.getJSONArray(1).length();

            LinearLayout lllf = new LinearLayout(context);
            HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);

            // The row and the scroll view cannot take focus, so D-pad focus lands on the buttons
            // themselves.
            lllf.setFocusable(false);
            lllf.setFocusableInTouchMode(false);
            lllf.setClickable(false);
            parentLayout.setClickable(false);

            TextView banner = new TextView(context);
            String bannerText=jsonArray.getJSONArray(0).getString(0);

            banner.setText(bannerText);
            banner.setTextColor(Color.parseColor("#FFFFFFFF"));
            banner.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            parentLayout.addView(banner, textParams1);

            for (int i = 0; i < count; i++) {
                String mykey = jsonArray.getJSONArray(1).getJSONArray(i).getString(0);
                jsonArray.getJSONArray(1).getJSONArray(i).getString(1);

                Button button = new Button(context, null, android.R.attr.insetBottom);
                button.setText((CharSequence) (mykey));
                // The tag is the key that onClick and getSelectedOptionType look up in the config.
                button.setTag(mykey);
                button.setBackground(makeButtonBackground(SopCast.optionButtonGradient)); //顆粒
                button.setPadding(32, 8, 32, 8); //內邊距
                button.setTextColor(Color.parseColor("#FFFFFFFF"));
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15); //字型大小
                // textParams1 is one object shared by the banner and every button, so this margin
                // applies to all of them.
                textParams1.setMarginEnd(8);
                button.setFocusable(true);
                button.setClickable(true);
                UserCenterFragment userCenterFragment = getUserCenterFragment();
                // The listeners are the instance found through the activity, not the fragment
                // passed in.
                button.setOnClickListener(userCenterFragment);
                button.setOnKeyListener(userCenterFragment);
                if (i != count) {
                    userCenterFragment.lastOptionButton = button;
                }

                lllf.addView(button, textParams1);
                // Registered at index i so that list order matches the order of config entries.
                OptionRegistry.buttons.add(i, button);
            }
            horizontalScrollView.setFocusable(false);
            horizontalScrollView.setFocusableInTouchMode(false);
            horizontalScrollView.setHorizontalScrollBarEnabled(false);
            horizontalScrollView.setClickable(false);
            horizontalScrollView.addView(lllf, childParams);
            parentLayout.addView(horizontalScrollView, childParams);
        } catch (JSONException e) {
            // On bad JSON, any views added before the failure remain.
            e.printStackTrace();
        }

    }

    /**
     * One entry covers every state, so the view looks the same whether focused or not.
     */
    public static StateListDrawable makeRoundSelector(GradientDrawable pressed) {
        StateListDrawable bg = new StateListDrawable();

        float radius = 200;
        pressed.setCornerRadii(new float[] { radius, radius, radius , radius, radius , radius , radius, radius});

        bg.addState(new int[]{}, pressed);
        return bg;
    }

    /**
     * Focused shows the given drawable; selected or checked shows a translucent fill; neither
     * focused nor selected shows a nearly transparent outlined shape. Focused is listed first, so
     * a button that is both focused and selected shows the given drawable.
     */
    public static StateListDrawable makeButtonBackground(GradientDrawable pressed) {
        StateListDrawable bg = new StateListDrawable();

        float radius = 200;
        pressed.setCornerRadii(new float[] { radius, radius, radius , radius, radius , radius , radius, radius});
        bg.addState(new int[]{android.R.attr.state_focused}, pressed);

        // 按下
        GradientDrawable selected = new GradientDrawable();
        selected.setColor(Color.parseColor("#40ffffff"));
        selected.setCornerRadii(new float[] { radius, radius, radius , radius, radius , radius , radius, radius});
        bg.addState(new int[]{android.R.attr.state_selected}, selected);
        bg.addState(new int[]{android.R.attr.state_checked}, selected);

        // 未按下，默认背景
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(Color.parseColor("#01ffffff"));
        normal.setCornerRadii(new float[] { radius, radius, radius , radius, radius , radius , radius, radius});
        normal.setStroke(3, Color.parseColor("#40ffffff"));
        bg.addState(new int[]{-android.R.attr.state_focused,-android.R.attr.state_selected}, normal);
        return bg;
    }

    /**
     * Reads array "2": [0][0] goes into a small two-line label in v1 and [1][0] into a scrolling
     * one-line label in v2. Both labels are added, and optionLayout0 shown, only when the second
     * text is non-empty.
     */
    public static void addServiceInfoViews(Context t, final String json, LinearLayout v1, LinearLayout v2){
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("2");

            String  upperchannel = jsonArray.getJSONArray(0).getString(0);
            String  loweroption = jsonArray.getJSONArray(1).getString(0);

            LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            TextView tv2;
            tv2 = new TextView(t);
            tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
            tv2.setTextColor(Color.parseColor("#ffffffff"));
            tv2.setLayoutParams(childParams);
            tv2.setMaxLines(2);
            tv2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

            TextView tv3;
            tv3 = new TextView(t);
            tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv3.setTypeface(tv3.getTypeface(), Typeface.BOLD);
            tv3.setTextColor(Color.parseColor("#ffffffff"));
            tv3.setLayoutParams(childParams);
            tv3.setMaxLines(1);
            tv3.setSingleLine(true);
            // A marquee scrolls only while its TextView is selected, hence setSelected(true). A
            // repeat limit of -1 repeats it without end, and the 500 px maximum width makes long
            // text scroll.
            tv3.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tv3.setMarqueeRepeatLimit(-1);
            tv3.setHorizontallyScrolling(true);
            tv3.setFreezesText(true);
            tv3.setSelected(true);
            tv3.setMaxWidth(500);
            tv3.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            if(!loweroption.equals("")) {
                tv2.setText((CharSequence) (upperchannel));
                v1.addView(tv2, childParams);

                tv3.setText((CharSequence) (loweroption));
                v2.addView(tv3, childParams);
                UserCenterFragment userCenterFragment = getUserCenterFragment();
                userCenterFragment.optionLayout0.setVisibility(View.VISIBLE);
            }

        }
        catch (Exception e) {
            // Any failure is printed and otherwise ignored.
            System.out.println(e);
        }
    }

    /**
     * Looks the instance up through the activity's user page, so it works only once the activity
     * and its pager adapter exist.
     */
    public static UserCenterFragment getUserCenterFragment(){
        SopCast activity=SopCast.getInstance();
        UserFragment userFragment=(UserFragment)activity.pagerAdapter.userPage;
        UserCenterFragment fragment=userFragment.userCenterFragment;

        return fragment;
    }
    /**
     * Returns the third value of the config entry whose key matches the selected button's tag.
     * Returns 0 when nothing matches or on any exception, including a null selectedButton.
     */
    public static int   getSelectedOptionType(){

        try {
            String json =LoginTask.lastConfig;
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("3");
            int count = jsonArray.getJSONArray(1).length();
            for (int i = 0; i < count; i++) {
                String mykey = jsonArray.getJSONArray(1).getJSONArray(i).getString(0);
                UserCenterFragment fragment=getUserCenterFragment();
                if (mykey.equals(fragment.selectedButton.getTag())) {
                    int type=jsonArray.getJSONArray(1).getJSONArray(i).getInt(2);
                    return type;
                }
            }
        }
        catch (Exception e) {
            System.out.println(e);
        }

        return 0;

    }
    /**
     * Type 1 checks the VOD tab and focuses MainPanel.focusView; type 2 checks the menu tab and
     * focuses the live group list; 0 and any other value change nothing.
     */
    public static void selectRadioByType(int type) {
        SopCast activity = SopCast.getInstance();
        RadioButton radioButton = activity.settingRadioButton;

        if (type == 0) {
            return;
        }
        if (type == 1) {
            radioButton = activity.vodRadioButton;
            radioButton.requestFocus();
            radioButton.setChecked(true);
            MainPanel.focusView.requestFocusFromTouch();
        }
        if (type == 2) {
            radioButton = SopCast.menuRadioButton;
            radioButton.requestFocus();
            radioButton.setChecked(true);
            LiveMenuFragment.groupListStatic.requestFocusFromTouch();
        }
    }

    public void loadProviderIcon(){
        // The flag is set before loading, so a failed load is not tried again while it stays "1".
        if(this.iconLoaded.equals("0")) {
            this.iconLoaded = "1";
            this.stackImage.setImageBitmap(ImageLoader.loadImage(this.selectedUrl));
        }
    }

    /**
     * Runs a SignedRequestTask with parameters from LoginTask.updater on a new thread; no result
     * comes back to this method.
     */
    public void requestUserInfo(){
        AuthManager authManager=LoginTask.updater;
        HttpParams params=AuthManager.getParams(authManager);
        new Thread( new SignedRequestTask(authManager,params)).start();
    }

}
