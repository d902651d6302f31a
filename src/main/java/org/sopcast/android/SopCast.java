package org.sopcast.android;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.studio.pandabin.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.auth.AuthManager;
import app.auth.ChannelData;
import app.auth.ChannelStore;
import app.auth.EpgData;
import app.auth.HistoryManager;
import app.auth.MessagePopup;
import app.auth.UpdateUtil;
import app.history.ChannelAdapter;
import app.history.SubtitleAdapter;
import app.live.menu.AppsFragment;
import app.live.menu.HistoryFragment;
import app.live.menu.LiveMenuFragment;
import app.live.menu.MainPanel;
import app.live.menu.SettingFragment;
import app.live.menu.UserFragment;
import app.player.channel.AppConfig;
import app.player.channel.AppTypes;
import app.player.channel.AppsRadioFocusListener;
import app.player.channel.AuthKeys;
import app.player.channel.ChannelConfig;
import app.player.channel.CompletionListener;
import app.player.channel.ErrorListener;
import app.player.channel.ExoPlayerEventListener;
import app.player.channel.HistoryFocusListener;
import app.player.channel.MenuFocusListener;
import app.player.channel.PlayerConstants;
import app.player.channel.PlayerHandler;
import app.player.channel.PreparedListener;
import app.player.channel.SettingRadioFocusListener;
import app.player.channel.StringDecoder;
import app.player.channel.UserRadioFocusListener;
import app.player.channel.VodFocusListener;
import app.player.channel.WirelessSettingsListener;
import app.player.channel.util.CommonUtil;
import b.f.a.a.T;
import org.sopcast.android.beans.ChannelBean;
import org.sopcast.android.beans.HistoryBean;

/** The launcher activity: side menu, the six pages, the player; PlayerHandler carries its messages. */
public class SopCast extends FragmentActivity {
    /**
     * Set in onCreate. The static helpers that use it (showToast, dismissLoading) need the
     * activity to have been created.
     */
    public static SopCast instance;
    public static Handler handler;
    public static DataCache cache;
    /**
     * One session per process; stopPlayback resets it.
     */
    public static PlaySession session = new PlaySession();
    public static HistoryManager history;
    public static DisplayMetrics displayMetrics;
    // images of the app config: the pages' background, the user centre's, the VOD frame; lk kept for the screens
    public static Bitmap pageBackground, userCenterBackground, vodFrameImage, lk;
    // frame of the focused VOD title: the first config image
    public static Bitmap selectedBackground;
    // the config's gradient, one object for each surface that reshapes it
    public static GradientDrawable optionButtonGradient, userStatusGradient, logoutGradient, historyGradient,
            historyRowGradient, groupListGradient, channelListGradient, epgListGradient, vodGroupGradient,
            episodeStatusGradient, episodePositionGradient, userTabGradient, playerSettingGradient,
            updateSettingGradient;
    public static String topColor = "", middleColor = "", bottomColor = "", configNotice = "", ge = "";
    // the account as the signed requests send it: its name, its token, its status "1" usable or "0" disabled
    public static String accountName = "", accountToken = "", accountStatus = "";
    // the user centre's status code ("1", "3", "0") once the menus are set up
    public static String userState = "";
    public static String userName = "", userStatus = "", expireDate = "";
    // the notice the user centre shows: the text of the app config (configNotice)
    public static String noticeMessage = "";
    public static boolean parentalUnlocked, groupUnlocked;
    public static int currentType, groupType;
    // set while a channel chosen in the live menu plays, so going back to the live tab keeps it
    public static boolean keepPlaying;
    public static boolean menuShown, replayMode, videoShowing, vodLoaded, playbackStopped;
    public static int playerType;
    public static VideoView videoPlayerView;
    public static T exoPlayer;
    public static LinearLayout playerLayout;
    public static RadioButton menuRadioButton;

    public ViewPager viewPager;
    public MainPagerAdapter pagerAdapter;
    public LiveMenuFragment channelPanel;
    public MainPanel mainPanel;
    public HistoryFragment historyPanel;
    public RadioButton vodRadioButton, historyRadioButton, userRadioButton, settingRadioButton, appsRadioButton;
    // no tab of their own: startTab is the tab focused once the user centre has its options (live, or the user tab for a
    // disabled account), extra the apps tab
    public RadioButton startTab, extraRadioButton;
    public View sideMenu, defaultFocusView, sdw, menuLayout, navLayout, mainLayout, loadingView, controllerView,
            demoImage, exoView, downloadLayout;
    public TextView watermarkView, positionText, durationText, downloadText, downloadSizeText;
    public SeekBar seekBar;
    public ProgressBar downloadBar;
    public FrameLayout rootLayout;
    public TrackMenu trackMenu;
    public List<ChannelBean.SourcesBean.SubtitlesBean> subtitles;
    public AuthManager authManager;
    /**
     * pendingSid collects the digits typed for a channel number.
     */
    public int currentPosition, duration, lastPosition, pendingSid, downloadProgress;
    public long downloadedBytes, nextCheckTime;
    public boolean refreshEnabled = true;
    /**
     * A single Runnable, so hideControlsDelayed can cancel the hide posted before.
     */
    public final Runnable controlsHider = () -> controllerView.setVisibility(View.GONE);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the pages are built anew on every start, so no saved fragments come back
        super.onCreate(null);
        instance = this;
        displayMetrics = getResources().getDisplayMetrics();
        cache = new DataCache(this);
        history = new HistoryManager(this);
        new AppConfig(this);
        // No message is sent until the end of onCreate (9), after every view field below has been
        // assigned.
        handler = new PlayerHandler(this, getMainLooper());
        setContentView(R.layout.activity_main);
        rootLayout = findViewById(R.id.root_layout);
        navLayout = findViewById(R.id.nav_layout);
        mainLayout = findViewById(R.id.main_layout);
        menuLayout = findViewById(R.id.side_menu);
        sdw = findViewById(R.id.sdw);
        menuRadioButton = findViewById(R.id.radio_live);
        vodRadioButton = findViewById(R.id.radio_vod);
        historyRadioButton = findViewById(R.id.radio_history);
        userRadioButton = findViewById(R.id.radio_user);
        settingRadioButton = findViewById(R.id.radio_setting);
        appsRadioButton = findViewById(R.id.radio_apps);
        // startTab starts as the live tab; showUserPageOnly changes it to the user tab.
        startTab = menuRadioButton;
        extraRadioButton = appsRadioButton;
        // without a login the tabs send focus to the user tab; LEFT from the settings page returns to its tab
        defaultFocusView = userRadioButton;
        sideMenu = settingRadioButton;
        menuRadioButton.setOnFocusChangeListener(new MenuFocusListener(this));
        vodRadioButton.setOnFocusChangeListener(new VodFocusListener(this));
        historyRadioButton.setOnFocusChangeListener(new HistoryFocusListener(this));
        userRadioButton.setOnFocusChangeListener(new UserRadioFocusListener(this));
        settingRadioButton.setOnFocusChangeListener(new SettingRadioFocusListener(this));
        appsRadioButton.setOnFocusChangeListener(new AppsRadioFocusListener(this));
        channelPanel = new LiveMenuFragment();
        mainPanel = new MainPanel();
        historyPanel = new HistoryFragment();
        // The order must match AuthKeys' page indexes; MainPagerAdapter takes the user page from
        // userPageIndex.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), Arrays.asList(channelPanel, mainPanel,
                historyPanel, new UserFragment(), new SettingFragment(), new AppsFragment()));
        viewPager = findViewById(R.id.view_pager);
        // With six pages the limit is 5, so every page stays alive and none is rebuilt on
        // switching.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
        viewPager.setAdapter(pagerAdapter);
        playerLayout = findViewById(R.id.player_layout);
        videoPlayerView = findViewById(R.id.video_view);
        videoPlayerView.setOnPreparedListener(new PreparedListener(this));
        videoPlayerView.setOnCompletionListener(new CompletionListener(this));
        videoPlayerView.setOnErrorListener(new ErrorListener(this));
        exoView = findViewById(R.id.exo_view);
        exoPlayer = new T();
        exoPlayer.addListener(new ExoPlayerEventListener(this));
        // 0 selects the VideoView; any other value selects the Exo player.
        playerType = CommonUtil.load("SP_PLAYER", ChannelConfig.defaultPlayer);
        loadingView = findViewById(R.id.loading_view);
        controllerView = findViewById(R.id.controller_layout);
        positionText = findViewById(R.id.position_text);
        durationText = findViewById(R.id.duration_text);
        seekBar = findViewById(R.id.seek_bar);
        watermarkView = findViewById(R.id.watermark);
        demoImage = findViewById(R.id.demo_image);
        downloadLayout = findViewById(R.id.download_layout);
        downloadBar = findViewById(R.id.download_progress);
        downloadText = findViewById(R.id.download_text);
        downloadSizeText = findViewById(R.id.download_size);
        trackMenu = new TrackMenu(findViewById(R.id.track_menu), new SubtitleAdapter(new ArrayList<>(), this));
        NetworkInfo network = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no network. Without one, loading (message
        // 9) never starts and the dialog offers the network settings.
        if (network == null || !network.isConnected()) {
            new AlertDialog.Builder(this).setMessage(R.string.no_network)
                    .setPositiveButton(R.string.network_settings, new WirelessSettingsListener(this)).show();
        } else {
            handler.sendEmptyMessage(9);
        }
    }

    /** Remote keys: digits choose a channel by its number (202), fast-forward and rewind seek a title (93). */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // Example: pressing 1 then 2 gives 12. Each digit restarts the 2-second wait, so 202
            // fires 2 s after the last digit.
            pendingSid = pendingSid * 10 + keyCode - KeyEvent.KEYCODE_0;
            handler.removeMessages(202);
            handler.sendEmptyMessageDelayed(202, 2000);
            return true;
        }
        boolean seekKey = keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND;
        // Seeking applies only while something non-live plays. With nothing playing, or a live
        // channel, the key goes to the default handling.
        if (seekKey && session.videoType != null && session.videoType != PlayerConstants.VideoType.BSLIVE) {
            // arg1 carries +30 for fast-forward and -30 for rewind.
            handler.obtainMessage(93, keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD ? 30 : -30, 0).sendToTarget();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static SopCast getInstance() {
        return instance;
    }

    public static void showToast(String text, int duration) {
        // Uses the activity as the context, so it works only once onCreate has run.
        Toast.makeText(instance, text, duration).show();
    }

    public static void showToast(int resId) {
        Toast.makeText(instance, resId, Toast.LENGTH_SHORT).show();
    }

    public static void applyBackground(Context context, Bitmap bitmap, View view) {
        if (bitmap != null) {
            view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    /** A top-to-bottom gradient of the three config colours; a new object each call, as callers reshape it. */
    public static GradientDrawable combine(String top, String middle, String bottom) {
        // Each colour must be one that Color.parseColor accepts, such as "#RRGGBB"; otherwise it
        // throws IllegalArgumentException.
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor(top), Color.parseColor(middle), Color.parseColor(bottom)});
    }

    public static Drawable loadDrawable(Bitmap bitmap) {
        return new BitmapDrawable(instance.getResources(), bitmap);
    }

    /** A config or user-centre request ended: nothing is loading any more. */
    public static void onRequestDone(SopCast cast) {
        dismissLoading();
    }

    /** An option of the user centre was chosen: the user tab stays the checked one. */
    public static void refreshSelection(SopCast cast) {
        cast.userRadioButton.setChecked(true);
    }

    /** Logging builds keep the channel list fresh from the server instead of the cache. */
    public static boolean isDebugSession() {
        return ChannelConfig.enableLogs;
    }

    /** A channel list read from a local file needs no cached copy. */
    public static boolean isLocalSource() {
        return AuthManager.getUrlFor(AuthManager.Endpoint.CHANNEL).startsWith("file:");
    }

    /** The EPG would be kept for no time at all. */
    public static boolean isEpgCacheDisabled() {
        // Half the cache expiry, in whole seconds. Example: 1999 ms gives 1999 / 1000 / 2 = 0,
        // which disables it; 2000 ms gives 1.
        return ChannelConfig.cacheExpiryMs / 1000 / 2 <= 0;
    }

    /** An EPG read from a local file needs no cached copy. */
    public static boolean isEpgStoreDisabled() {
        return AuthManager.getUrlFor(AuthManager.Endpoint.EPG).startsWith("file:");
    }

    /** The menus lie over a video being played. */
    public static boolean isOverlayMode() {
        return session.videoType != null;
    }

    public static void initVod(SopCast cast) {
        cast.openVod();
    }

    public void openVod() {
        // Set before the load starts, so a later openVodHome goes to loadGroups even if the
        // catalogue is still loading.
        vodLoaded = true;
        new ChannelStore().loadVodChannels();
    }

    /** After the channel list: the VOD groups once the VOD catalogue is there. */
    public static void openVodHome(SopCast cast) {
        if (vodLoaded) {
            loadGroups(cast);
        } else {
            initVod(cast);
        }
    }

    public static void loadGroups(SopCast cast) {
        cast.mainPanel.refreshChannels();
    }

    public void loadChannels() {
        showLoading();
        new ChannelData().loadChannels();
    }

    public static void showChannels(SopCast cast) {
        cast.loadChannels();
    }

    /** The channel list is in: its programme guide follows (message 30). */
    public static void loadEpg(SopCast cast) {
        new EpgData().load();
    }

    public static void onDeviceUpdateEnd(SopCast cast) {
        showChannels(cast);
    }

    public static void onNoData(SopCast cast) {
        dismissLoading();
        showToast(R.string.noServiceInfo);
    }

    public static void exitApp(SopCast cast) {
        // Playback stops first so a VOD title's position is saved, then the cache is written, then
        // the activity ends.
        stopPlayback(cast);
        cache.save();
        cast.finish();
    }

    public static AuthManager getAuthManager(SopCast cast) {
        return cast.authManager;
    }

    public static void setAuthManager(SopCast cast, AuthManager manager) {
        cast.authManager = manager;
    }

    /** The stored login changed (messages 8, 11, 13): the form shows it and the login runs again. */
    public static void updateLoginState(SopCast cast) {
        // The login form may not exist yet; the login runs again either way.
        if (getUserFragment(cast).loginFragment != null) {
            getUserFragment(cast).loginFragment.refresh();
        }
        cast.authManager.autoLogin();
    }

    public static void loadUserInfo(SopCast cast) {
        if (getUserFragment(cast).userCenterFragment != null) {
            getUserFragment(cast).userCenterFragment.refreshUserInfo();
        }
    }

    public static UserFragment getUserFragment(SopCast cast) {
        return cast.pagerAdapter.userPage;
    }

    /** Signed in (message 15): the values of the account and of its config. */
    public static void prepareMenus(SopCast cast) {
        if (AuthManager.authInfo.user != null) {
            accountName = AuthManager.authInfo.user.user_name;
            // user_status 0 gives "0" (disabled); any other value gives "1".
            accountStatus = AuthManager.authInfo.user.user_status == 0 ? "0" : "1";
        }
        if (AuthManager.authInfo.service != null) {
            accountToken = AuthManager.authInfo.service.token;
        }
        selectedBackground = vodFrameImage;
        noticeMessage = configNotice;
    }

    /** The data is ready (message 110): the menus open on the live page; the update check and the operator message follow. */
    public static void setupMenus(SopCast cast) {
        userState = userStatus;
        // Copied here, once the data is ready, not at sign-in.
        cast.viewPager.setCurrentItem(AuthKeys.channelPageIndex);
        cast.channelPanel.refreshGroups();
        menuRadioButton.setChecked(true);
        new UpdateUtil().checkUpdate();
        cast.showNotice();
    }

    /** A disabled account sees only its user page. */
    public static void showUserPageOnly() {
        // startTab changes too, so later focus returns to the user tab and not to live.
        instance.startTab = instance.userRadioButton;
        instance.viewPager.setCurrentItem(AuthKeys.userPageIndex);
        instance.userRadioButton.requestFocus();
        instance.userRadioButton.setChecked(true);
    }

    public static View getNavLayout(SopCast cast) {
        return cast.navLayout;
    }

    public static View getMainLayout(SopCast cast) {
        return cast.mainLayout;
    }

    public void showNotice() {
        new MessagePopup(rootLayout).showMessage(this);
    }

    /** The update check answered (message 60): a newer release is offered. */
    public static void offerUpdate(SopCast cast) {
        // Offered only for a strictly higher version code.
        if (UpdateUtil.updateInfo.release.versionCode > AppConfig.appVersionCode) {
            ((SettingFragment) cast.pagerAdapter.getItem(AuthKeys.settingPageIndex)).showUpdateDialog();
        }
    }

    /** Message 99: the download panel of an update takes the visibility given. */
    public static void setDownloadLayoutVisibility(SopCast cast, int visibility) {
        cast.downloadLayout.setVisibility(visibility);
    }

    public static ProgressBar getProgressBar(SopCast cast) {
        return cast.downloadBar;
    }

    public static TextView getProgressText(SopCast cast) {
        return cast.downloadText;
    }

    public static int getDownloadProgress(SopCast cast) {
        return cast.downloadProgress;
    }

    public static long getDownloadedBytes(SopCast cast) {
        return cast.downloadedBytes;
    }

    public static void setDownloadSizeText(SopCast cast, String text) {
        // Setting the size text also makes the download panel visible.
        cast.downloadLayout.setVisibility(View.VISIBLE);
        cast.downloadSizeText.setText(text);
    }

    public static void finishDownload(SopCast cast) {
        cast.downloadLayout.setVisibility(View.GONE);
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public static void dismissLoading() {
        instance.loadingView.setVisibility(View.GONE);
    }

    public static View getLoadingView(SopCast cast) {
        return cast.loadingView;
    }

    public static void setWatermarkHidden(SopCast cast, boolean hidden) {
        cast.watermarkView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /** The cover over the player; while it is hidden the video shows through the menus. */
    public static void setDemoImageHidden(SopCast cast, boolean hidden) {
        // videoShowing is true exactly while the cover is hidden.
        videoShowing = hidden;
        cast.demoImage.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /** Message 80: plays the request on the chosen player and records it in the history. */
    public static void playAndRecord(SopCast cast, Bundle data) {
        // Stopping first saves the previous VOD's position and resets the session before it is
        // filled again.
        stopPlayback(cast);
        // a history row's request carries its type under a hidden key: without one it is live
        PlayerConstants.VideoType type = PlayerConstants.VideoType.valueOf(data.getString("type", PlayerConstants.VideoType.BSLIVE.name()));
        HistoryBean bean = new HistoryBean();
        bean.chid = data.getInt("chid");
        bean.subId = data.getString("subId");
        // Every VideoType played needs a ListType constant of the same name, or valueOf throws.
        bean.type = AppTypes.ListType.valueOf(type.name());
        bean.name = data.getString("name");
        bean.subTitle = data.getString("subTitle");
        bean.date = new Date();
        // True only for a request from the channel menu.
        keepPlaying = AppTypes.MenuType.CHANNEL.name().equals(data.getString("menuType"));
        // Live and playback mark the channel in the channel list and go to the live history. Other
        // types are VOD and resume where they were left.
        if (type == PlayerConstants.VideoType.BSLIVE || type == PlayerConstants.VideoType.BSPALYBACK) {
            ChannelAdapter.selectedChannelId = bean.chid;
            history.addLiveHistory(bean);
        } else {
            // The previous record of the same chid and subId gives the resume position; a first
            // viewing starts at 0.
            HistoryBean last = HistoryManager.getLastHistory(bean.chid, bean.subId);
            bean.lastPosition = last != null ? last.lastPosition : 0;
            history.addVodHistory(bean);
        }
        // Filled before playVideo, which reads videoType to decide whether to show the controller.
        session.videoType = type;
        session.history = bean;
        cast.subtitles = sourceSubtitles(bean);
        playVideo(cast, data.getString("url"));
        // playVideo's resetPlayback set lastPosition to 0, so it is set again afterwards.
        cast.lastPosition = bean.lastPosition;
        resumeAt(bean.lastPosition);
        if (type == PlayerConstants.VideoType.BSLIVE) {
            // Starts the live check loop that scheduleCheck continues.
            handler.sendEmptyMessage(84);
        }
    }

    /** A copy of the played VOD source's own subtitles, which the player's audio tracks then join; none for live. */
    public static ArrayList<ChannelBean.SourcesBean.SubtitlesBean> sourceSubtitles(HistoryBean bean) {
        // Only VOD titles look up subtitles. A null map or an unknown chid gives null.
        ChannelBean channel = isVod(bean) && ChannelStore.channelMap != null ? ChannelStore.channelMap.get(bean.chid) : null;
        if (channel != null && channel.getSources() != null) {
            for (ChannelBean.SourcesBean source : channel.getSources()) {
                // Source ids are compared as strings because subId is a String.
                if (String.valueOf(source.getId()).equals(bean.subId) && source.getSubtitles() != null) {
                    // A copy, so adding the audio tracks leaves the channel's own list unchanged.
                    return new ArrayList<>(source.getSubtitles());
                }
            }
        }
        return null;
    }

    public static void resumeAt(int position) {
        // 0 or less means play from the start, so no seek is made.
        if (position > 0) {
            if (playerType == 0) {
                videoPlayerView.seekTo(position);
            } else {
                exoPlayer.seekTo(position);
            }
        }
    }

    public static void setCurrentVideoPath(SopCast cast, String path) {
        session.videoPath = path;
    }

    public static String getCurrentVideoPath(SopCast cast) {
        return session.videoPath;
    }

    public static void playVideo(SopCast cast, String path) {
        session.videoPath = path;
        // stopTime 0 means the stream has not stopped; scheduleCheck reopens only when it is
        // non-zero.
        session.stopTime = 0;
        session.finished = false;
        playbackStopped = false;
        cast.resetPlayback();
        cast.showLoading();
        setDemoImageHidden(cast, true);
        // Live streams get no controller.
        if (session.videoType != PlayerConstants.VideoType.BSLIVE) {
            showController(cast, View.VISIBLE);
        }
        // Only the view of the player in use is visible.
        if (playerType == 0) {
            cast.exoView.setVisibility(View.GONE);
            videoPlayerView.setVisibility(View.VISIBLE);
            videoPlayerView.setVideoPath(path);
            videoPlayerView.start();
        } else {
            videoPlayerView.setVisibility(View.GONE);
            cast.exoView.setVisibility(View.VISIBLE);
            exoPlayer.prepare(path);
            exoPlayer.setPlayWhenReady(true);
        }
    }

    /** Stops both players; a VOD title keeps the position reached for the next time. */
    public static void stopPlayback(SopCast cast) {
        HistoryBean bean = session.history;
        // Only a VOD title not played to its end saves a position. A finished one keeps the 0 set
        // by setPlaybackFinished.
        if (isVod(bean) && !session.finished) {
            // For the VideoView the position comes from the activity's lastPosition field; for the
            // Exo player, from its current position.
            bean.lastPosition = playerType == 0 ? cast.lastPosition : (int) exoPlayer.getCurrentPosition();
            history.saveHistory();
        }
        // Removing 84 ends the live check loop.
        handler.removeMessages(84);
        videoPlayerView.stopPlayback();
        exoPlayer.c(true);
        keepPlaying = false;
        // Reset only after the position has been read from the session's history.
        session.reset();
        hideTrackMenu(cast);
        dismissLoading();
    }

    public static boolean isVod(HistoryBean bean) {
        return bean != null && (bean.type == AppTypes.ListType.BSVOD || bean.type == AppTypes.ListType.STATIC);
    }

    /** The stream ended: a finished title starts over next time. */
    public static void setPlaybackFinished(SopCast cast, boolean finished) {
        session.finished = finished;
        if (finished && isVod(session.history)) {
            // Set to 0 so the next play starts at the beginning.
            session.history.lastPosition = 0;
            history.saveHistory();
        }
    }

    public static PlayerConstants.VideoType getVideoType(SopCast cast) {
        return session.videoType;
    }

    public static void setStopTime(SopCast cast, long nanos) {
        session.stopTime = nanos;
    }

    public static void setNextCheckTime(SopCast cast, long nanos) {
        cast.nextCheckTime = nanos;
    }

    /** Message 84 while a live channel plays: a stopped stream is opened again, and the next check follows. */
    public static void scheduleCheck(SopCast cast) {
        // Once nothing live plays, the loop ends because 84 is not posted again.
        if (session.videoType != PlayerConstants.VideoType.BSLIVE) {
            return;
        }
        // The stream is reopened only when a stop time was recorded and refresh has not been
        // turned off.
        if (session.stopTime != 0 && cast.refreshEnabled) {
            playVideo(cast, session.videoPath);
        }
        // nextCheckTime and nanoTime are in ns; dividing by 1000000 gives ms. Example: 3000000000
        // ns left gives 3000 ms. A past check time gives a negative delay, which Handler treats as
        // no delay.
        handler.sendEmptyMessageDelayed(84, (cast.nextCheckTime - System.nanoTime()) / 1000000L);
    }

    public static void setRefreshEnabled(SopCast cast, boolean enabled) {
        cast.refreshEnabled = enabled;
    }

    /** The buffered percent, as the buffering listener last showed it. */
    public static int getBuffer(SopCast cast) {
        return cast.seekBar.getSecondaryProgress();
    }

    public static TextView getPositionTextView(SopCast cast) {
        return cast.positionText;
    }

    public static TextView getDurationTextView(SopCast cast) {
        return cast.durationText;
    }

    public static SeekBar getSeekBar(SopCast cast) {
        return cast.seekBar;
    }

    public static void showController(SopCast cast, int visibility) {
        cast.controllerView.setVisibility(visibility);
        // Each show restarts the 5-second hide timer.
        cast.hideControlsDelayed(5000);
    }

    public void hideControlsDelayed(int delay) {
        // The earlier pending hide is cancelled, so the controls stay the full delay after the
        // last call.
        handler.removeCallbacks(controlsHider);
        handler.postDelayed(controlsHider, delay);
    }

    public void resetPlayback() {
        currentPosition = 0;
        lastPosition = 0;
        duration = 0;
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        positionText.setText("");
        durationText.setText("");
    }

    public static List<ChannelBean.SourcesBean.SubtitlesBean> getSubtitles(SopCast cast) {
        return cast.subtitles;
    }

    public static void setSubtitles(SopCast cast, ArrayList<ChannelBean.SourcesBean.SubtitlesBean> list) {
        cast.subtitles = list;
    }

    /** The track menu shows the tracks found in the stream. */
    public static void showTrackMenu(SopCast cast) {
        // The focus is remembered only when the menu does not already hold it, so a second show
        // does not record the menu itself.
        if (!cast.trackMenu.view.hasFocus()) {
            cast.trackMenu.returnFocus = cast.getWindow().getDecorView().findFocus();
        }
        cast.trackMenu.adapter.subtitles = cast.subtitles;
        cast.trackMenu.view.setVisibility(View.VISIBLE);
        cast.trackMenu.view.requestFocus();
    }

    /** Message 270: a track was chosen in the track menu; the Exo player switches to an audio language or a subtitle. */
    public void applyTrack(Bundle track) {
        hideTrackMenu(this);
        // Only the Exo player takes track choices; with the VideoView a chosen track changes
        // nothing. The type tells audio apart from subtitles.
        if (playerType != 0 && track.getString("type").equals(StringDecoder.decode("BBQGCAo="))) {
            exoPlayer.setPreferredAudioLanguage(track.getString("code"));
        } else if (playerType != 0) {
            exoPlayer.setTextTrack(track.getString("url"));
        }
    }

    /** Message 271: the track menu was left alone for five seconds; focus goes back where it was. */
    public static void hideTrackMenu(SopCast cast) {
        // Focus is handed back only when the menu holds it, so hiding the menu while focus is
        // elsewhere does not move it.
        if (cast.trackMenu.view.hasFocus() && cast.trackMenu.returnFocus != null) {
            cast.trackMenu.returnFocus.requestFocus();
        }
        cast.trackMenu.view.setVisibility(View.GONE);
    }

    /** The player setting changed: what plays moves to the chosen player, from where it was. */
    public static void onPlayerChanged() {
        // The position is read before stopping, from the player in use before the change.
        int position = playerType == 0 ? videoPlayerView.getCurrentPosition() : (int) exoPlayer.getCurrentPosition();
        videoPlayerView.stopPlayback();
        exoPlayer.c(true);
        // Read again from the settings after both players have stopped.
        playerType = CommonUtil.load("SP_PLAYER", ChannelConfig.defaultPlayer);
        if (session.videoPath != null) {
            playVideo(instance, session.videoPath);
            // A live channel restarts without a seek; other types resume at the position read
            // above.
            if (session.videoType != PlayerConstants.VideoType.BSLIVE) {
                resumeAt(position);
            }
        }
    }

    public static void applySettings(SopCast cast) {
        onPlayerChanged();
    }

    /** The pages of the side menu, in AuthKeys' order. */
    public static class MainPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        public final List<Fragment> pages;
        public final UserFragment userPage;

        public MainPagerAdapter(androidx.fragment.app.FragmentManager fm, List<Fragment> pages) {
            super(fm);
            this.pages = pages;
            // The fragment at userPageIndex must be a UserFragment, or the cast throws
            // ClassCastException.
            userPage = (UserFragment) pages.get(AuthKeys.userPageIndex);
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }

    /** The audio and subtitle tracks of what plays. */
    public static class TrackMenu {
        public final RecyclerView view;
        public final SubtitleAdapter adapter;
        public View returnFocus;

        public TrackMenu(RecyclerView view, SubtitleAdapter adapter) {
            this.view = view;
            this.adapter = adapter;
            view.setLayoutManager(new LinearLayoutManager(view.getContext()));
            view.setAdapter(adapter);
        }
    }

    /** What plays now; logout resets it. */
    public static class PlaySession {
        public PlayerConstants.VideoType videoType;
        public String videoPath;
        public HistoryBean history;
        /**
         * Set through setStopTime in nanoseconds; 0 while the stream has not stopped.
         */
        public long stopTime;
        public boolean finished;

        public void reset() {
            videoType = null;
            videoPath = null;
            history = null;
            stopTime = 0;
            finished = false;
        }
    }
}
