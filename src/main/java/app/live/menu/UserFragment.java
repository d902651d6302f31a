/*
 * Hosts a two-page view pager that holds a login page and a user center page, placed at the
 * positions given by AuthKeys.pagePositions. When the view is created it reads the saved login
 * code and opens on the user center for codes 0 or -12, and on the login page otherwise. Touch
 * events reaching this fragment as a touch listener are all consumed.
 */
package app.live.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.live.core.adapter.UserPagerAdapter;
import app.player.channel.AuthKeys;
import app.live.core.menu.user.LoginFragment;
import app.ui.usercenter.UserCenterFragment;
import app.player.channel.util.CommonUtil;
import com.studio.pandabin.R;

import java.util.ArrayList;
import java.util.List;

import org.sopcast.android.view.MyViewPager;

public class UserFragment extends BaseFragment implements View.OnTouchListener {

    public static final String TAG = "BSUserFra";
    public MyViewPager loginPager;
    public LoginFragment loginFragment;
    public UserCenterFragment userCenterFragment;
    public UserPagerAdapter pagerAdapter;
    public List<Fragment> fragments;

    @Override
    public void onDetach(){
        super.onDetach();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch on views that use this listener.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user, null);
        loginPager = (MyViewPager)rootView.findViewById(R.id.page_login);

        loginFragment = new LoginFragment();
        userCenterFragment = new UserCenterFragment();

        fragments = new ArrayList<>();
        // These inserts go into an empty list, so pagePositions[0] must be 0 and pagePositions[1]
        // must be 0 or 1, or add throws IndexOutOfBoundsException.
        fragments.add(AuthKeys.pagePositions[0], loginFragment);
        fragments.add(AuthKeys.pagePositions[1], userCenterFragment);

        pagerAdapter = new UserPagerAdapter(getChildFragmentManager(), fragments);
        loginPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages alive, so switching pages does not recreate either
        // fragment.
        loginPager.setOffscreenPageLimit(2);

        String logMessage = "onCreateView login code " + CommonUtil.load(AuthKeys.loginCodeKey, -65535);

        // -65535 is the default when no code is saved, which leads to the login page; for example,
        // a saved 0 opens the user center and a saved 5 opens login.
        if (CommonUtil.load(AuthKeys.loginCodeKey, -65535) == 0 || CommonUtil.load(AuthKeys.loginCodeKey, -65535) == -12) {
            loginPager.setCurrentItem(AuthKeys.pagePositions[1]);
        } else {
            loginPager.setCurrentItem(AuthKeys.pagePositions[0]);
        }
        return rootView;
    }

}
