package app.player.channel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import util.log.text.core.AppLogger;
import app.auth.AuthManager;
import app.auth.ChannelData;
import app.player.channel.util.CommonUtil;
import app.live.menu.MainPanel;
import app.ui.usercenter.UserCenterFragment;
import org.sopcast.android.SopCast;
import org.sopcast.android.beans.AuthInfo;
import org.sopcast.android.beans.ChannelBean;

/** 处理SopCast所有Message. */
public class PlayerHandler extends Handler {
  public final SopCast cast;

  public PlayerHandler(SopCast cast, Looper looper) {
    super(looper);
    this.cast = cast;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {

      case 60:
        DebugLog.log("");
        DebugLog.log("");
        SopCast.offerUpdate(cast);
        if (SopCast.getUserFragment(cast).userCenterFragment != null) SopCast.getUserFragment(cast).userCenterFragment.refreshUserInfo();
        break;

      case 61:
        DebugLog.log("");
        DebugLog.log("");
        if (SopCast.getUserFragment(cast).userCenterFragment != null) SopCast.getUserFragment(cast).userCenterFragment.refreshUserInfo();
        break;

      case 71:
        SopCast.getProgressBar(cast).setProgress(SopCast.getDownloadProgress(cast));
        SopCast.getProgressText(cast).setText(SopCast.getDownloadProgress(cast) + "/100");
        SopCast.setDownloadSizeText(cast, CommonUtil.formatSize(SopCast.getDownloadedBytes(cast)));
        break;

      case 72: {
        DebugLog.log("");
        DebugLog.log("");
        int arg1 = msg.arg1;
        break;
      }

      case 80:
        DebugLog.log("");
        DebugLog.log("");
        SopCast.playAndRecord(cast, msg.getData());
        break;

      case 81: {
        DebugLog.log("");
        DebugLog.log("");
        SopCast.setCurrentVideoPath(cast, msg.getData().getString("videoPath"));
        DebugLog.log("");
        String pathMessage = "currentVideoPath:" + SopCast.getCurrentVideoPath(cast);
        SopCast.playVideo(cast, SopCast.getCurrentVideoPath(cast));
        break;
      }

      case 83:
        DebugLog.log("");
        DebugLog.log("");
        SopCast.stopPlayback(cast);
        if (SopCast.menuShown) {
          SopCast.setDemoImageHidden(cast, true);
        }
        break;

      case 84:
        DebugLog.log("");
        DebugLog.log("");
        // next check four seconds from now
        SopCast.setNextCheckTime(cast, System.nanoTime() + 4000000000L);
        SopCast.scheduleCheck(cast);
        break;

      case 93:
        DebugLog.log("");
        DebugLog.log("");
        if (SopCast.playerType == 0) {
          int position = SopCast.videoPlayerView.getCurrentPosition();
          position += msg.arg1 * 1000;
          if (position < 0) {
            position = 0;
          }
          SopCast.videoPlayerView.seekTo(position);
        } else {
          long position = SopCast.exoPlayer.getCurrentPosition();
          position += msg.arg1 * 1000;
          if (position < 0) {
            position = 0;
          }
          SopCast.exoPlayer.seekTo(position);
        }
        SopCast.showController(cast, 0);
        break;

      case 94:
        DebugLog.log("");
        DebugLog.log("");
        SopCast.applySettings(cast);
        break;

      case 15: {
        SopCast.menuShown = false;
        DebugLog.log("");
        DebugLog.log("");
        SopCast.prepareMenus(cast);
        if (AppFlags.vodEnabled) {
          cast.openVod();
        }
        DebugLog.log("");
        new StringBuilder().append("").append(AppFlags.openUserPage).append(" ")
            .append(SopCast.getUserFragment(cast).loginPager != null).toString();
        if (AppFlags.openUserPage) {
          SopCast.getNavLayout(cast).setVisibility(View.VISIBLE);
          cast.viewPager.setCurrentItem(AuthKeys.userPageIndex);
          if (SopCast.getUserFragment(cast).loginPager != null) {
            DebugLog.log("");
            DebugLog.log("");
            SopCast.getUserFragment(cast).loginPager.setCurrentItem(1);
            SopCast.getUserFragment(cast).userCenterFragment.refreshUserInfo();
          }
        }
        if (AuthManager.authInfo != null && AuthManager.authInfo.service != null) {
          if (!AuthManager.authInfo.service.enabledLive) {
            cast.menuRadioButton.setVisibility(View.GONE);
          }
          if (!AuthManager.authInfo.service.enabledVoD) {
            cast.vodRadioButton.setVisibility(View.GONE);
          }
          if (AppFlags.hideHistoryTab) {
            cast.historyRadioButton.setVisibility(View.GONE);
          }
          // watermark
          if (AuthManager.authInfo.service.wm != null && !AuthManager.authInfo.service.wm.equals("")) {
            if (AuthManager.authInfo.service.wmsize > 5) {
              cast.watermarkView.setTextSize(AuthManager.authInfo.service.wmsize);
            }
            cast.watermarkView.setText(AuthManager.authInfo.service.wm);
            SopCast.setWatermarkHidden(cast, false);
          }
        }
        SopCast.getMainLayout(cast).setVisibility(View.VISIBLE);
        cast.sdw.setVisibility(View.VISIBLE);
        SopCast.showChannels(cast);
        break;
      }

      case 30:
        DebugLog.log("");
        DebugLog.log("");
        SopCast.dismissLoading();
        SopCast.getNavLayout(cast).setVisibility(View.VISIBLE);
        cast.channelPanel.refreshGroups();
        if (!SopCast.menuShown)
          SopCast.handler.sendEmptyMessageDelayed(110, 500L);
        break;

      case 32:
        DebugLog.log("");
        DebugLog.log("");
        SopCast.replayMode = true;
        SopCast.loadEpg(cast);
        break;

      case 50:
        DebugLog.log("");
        DebugLog.log("");
        SopCast.onDeviceUpdateEnd(cast);
        break;

      case 75:
        DebugLog.log("");
        DebugLog.log("");
        SopCast.stopPlayback(cast);
        SopCast.setDemoImageHidden(cast, true);
        SopCast.menuShown = false;
        cast.loadChannels();
        break;

      case 250:
        DebugLog.log("");
        DebugLog.log("");
        if (msg.getData() != null && !msg.getData().getString("text").equals("")) {
          cast.showToast(msg.getData().getString("text"), msg.arg2);
        }
        break;

      case 260:
        DebugLog.log("");
        DebugLog.log("");
        SopCast.setRefreshEnabled(cast, false);
        break;

      case 651:
        DebugLog.log("");
        DebugLog.log("");
        SopCast.onDeviceUpdateEnd(cast);
        break;

      case 1000:
        DebugLog.log("");
        DebugLog.log("");
        SopCast.onNoData(cast);
        break;

      case 9999:
        DebugLog.log("");
        DebugLog.log("");
        SopCast.exitApp(cast);
        break;

      case 201:
        DebugLog.log("");
        DebugLog.log("");
        SopCast.finishDownload(cast);
        break;

      case 202: {
        DebugLog.log("");
        DebugLog.log("");
        DebugLog.log("");
        String sidMessage = "to play sid:" + cast.pendingSid;
        if (ChannelData.channelsBySid != null) {
          ChannelBean channel = ChannelData.channelsBySid.get(cast.pendingSid);
          if (channel != null) {
            AppLogger.create("JzIvAAxX").append("sid:").append(cast.pendingSid).append(" --> found channel:").append(channel.getChid()).toString();
            cast.channelPanel.playChannel(channel);
          }
          cast.pendingSid = 0;
        }
        break;
      }

      case 270:
        DebugLog.log("");
        DebugLog.log("");
        cast.applyTrack(msg.getData());
        break;

      case 271:
        DebugLog.log("");
        DebugLog.log("");
        SopCast.hideTrackMenu(cast);
        break;

      case 290:
        DebugLog.log("");
        DebugLog.log("");
        SopCast.setWatermarkHidden(cast, false);
        break;

      case 291:
        DebugLog.log("");
        DebugLog.log("");
        SopCast.setWatermarkHidden(cast, true);
        break;

      case 7:
        DebugLog.log("");
        DebugLog.log("");
        cast.loadChannels();
        break;

      case 8:
        DebugLog.log("");
        DebugLog.log("");
        SopCast.updateLoginState(cast);
        SopCast.loadUserInfo(cast);
        SopCast.dismissLoading();
        break;

      case 9:
        DebugLog.log("");
        DebugLog.log("");
        if (SopCast.getAuthManager(cast) == null) {
          SopCast.setAuthManager(cast, new AuthManager(cast));
        }
        SopCast.getAuthManager(cast).checkLoginState();
        break;

      case 10: {
        SopCast.menuShown = true;
        SopCast.getNavLayout(cast).setVisibility(View.VISIBLE);
        DebugLog.log("");
        DebugLog.log("");
        cast.viewPager.setCurrentItem(AuthKeys.userPageIndex);
        RadioButton userButton = cast.userRadioButton;
        if (userButton != null) {
          userButton.setChecked(true);
        }
        AppLogger.create("JzIvAAxX")
            .append("userFragment.loginPager!=null -> ")
            .append(SopCast.getUserFragment(cast).loginPager != null)
            .toString();
        if (SopCast.getUserFragment(cast).loginPager != null) {
          if (CommonUtil.getInt(AuthKeys.userStatusKey, -65535).intValue() == -12) {
            SopCast.getUserFragment(cast).loginPager.setCurrentItem(1);
            break;
          }
          if (CommonUtil.getInt(AuthKeys.userStatusKey, -65535).intValue() != 0) {
            SopCast.getUserFragment(cast).loginPager.setCurrentItem(0);
            SopCast.getUserFragment(cast).loginFragment.refresh();
            SopCast.getUserFragment(cast).loginFragment.resetFocus();
          }
        }
        break;
      }

      case 11:
        DebugLog.log("");
        DebugLog.log("");
        SopCast.updateLoginState(cast);
        break;

      case 12:
        DebugLog.log("");
        DebugLog.log("");
        break;

      case 13:
        DebugLog.log("");
        DebugLog.log("");
        SopCast.updateLoginState(cast);
        break;

      case 18:
        DebugLog.log("");
        DebugLog.log("");
        SopCast.showChannels(cast);
        break;

      case 19:
        DebugLog.log("");
        DebugLog.log("");
        if (AppFlags.vodEnabled) {
          AuthInfo info = AuthManager.authInfo;
          if (info != null) {
            AuthInfo.ServiceBean service = info.service;
            if (service != null && service.enabledVoD) {
              SopCast.openVodHome(cast);
              break;
            }
          }
        }
        if (!SopCast.replayMode) {
          SopCast.loadGroups(cast);
        }
        break;

      case 20:
        DebugLog.log("");
        DebugLog.log("");
        SopCast.replayMode = false;
        SopCast.loadEpg(cast);
        SopCast.handler.sendEmptyMessageDelayed(19, 2000L);
        SopCast.dismissLoading();
        break;

      case 21:
        DebugLog.log("");
        DebugLog.log("");
        cast.showToast("Get channel list error!", 0);
        break;

      case 22:
        DebugLog.log("");
        DebugLog.log("");
        SopCast.dismissLoading();
        cast.mainPanel.resetVodList();
        MainPanel.currentGroup = AuthKeys.GroupType.VOD_GROUP;
        SopCast.loadGroups(cast);
        break;

      case 96:
        DebugLog.log("");
        DebugLog.log("");
        cast.showNotice();
        break;

      case 97:
        DebugLog.log("");
        DebugLog.log("");
        break;

      case 98:
        DebugLog.log("");
        DebugLog.log("");
        break;

      case 99:
        DebugLog.log("");
        DebugLog.log("");
        SopCast.setDownloadLayoutVisibility(cast, msg.arg1);
        break;

      case 100:
        DebugLog.log("");
        DebugLog.log("");
        SopCast.setDemoImageHidden(cast, false);
        break;

      case 101:
        DebugLog.log("");
        DebugLog.log("");
        SopCast.setDemoImageHidden(cast, true);
        break;

      case 105: {
        DebugLog.log("");
        DebugLog.log("");
        ViewGroup group = cast.mainPanel.groupContainer;
        group.requestFocus();
        group.requestFocusFromTouch();
        break;
      }

      case 106:
        DebugLog.log("");
        DebugLog.log("");
        cast.extraRadioButton.requestFocus();
        cast.extraRadioButton.setChecked(true);
        break;

      case 107:
        DebugLog.log("");
        DebugLog.log("");
        if (cast.mainPanel.vodGrid != null) {
          if (MainPanel.vodListVisible) {
            cast.mainPanel.vodListView.requestFocusFromTouch();
          }
        }
        break;

      case 108:
        DebugLog.log("");
        DebugLog.log("");
        if (cast.mainPanel.selectedVodItem != null) {
        }
        break;

      case 110:
        DebugLog.log("");
        DebugLog.log("");
        SopCast.menuShown = true;
        SopCast.getMainLayout(cast);
        SopCast.setupMenus(cast);
        if(SopCast.accountStatus.equals("1")){
            cast.menuLayout.setVisibility(View.VISIBLE);
            cast.menuRadioButton.setVisibility(View.VISIBLE);
            UserCenterFragment.getUserCenterFragment().supportOptionLayout.setVisibility(View.VISIBLE);
            cast.sdw.setVisibility(View.GONE);
        }
       	if(SopCast.accountStatus.equals("0")){
        	SopCast.showUserPageOnly();
        }
       	if(UserCenterFragment.statusFlag.equals("0")){
            	UserCenterFragment.getUserCenterFragment().requestUserInfo();
        }
        break;

      case 111:
        DebugLog.log("");
        DebugLog.log("");
        cast.menuRadioButton.requestFocus();
        cast.menuRadioButton.setChecked(true);
        break;

      case 112:
        DebugLog.log("");
        DebugLog.log("");
        cast.historyRadioButton.requestFocus();
        cast.historyRadioButton.setChecked(true);
        break;

      case 126:
        cast.mainPanel.selectedVodItem.requestFocusFromTouch();
        break;
    }
    super.handleMessage(msg);
  }
}
