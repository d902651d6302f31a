package app.live.core.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** The user page's two pages, the login form and the user centre, in list order. */
public class UserPagerAdapter extends FragmentPagerAdapter {
    public final List<Fragment> fragments;

    public UserPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // Only the shown page is resumed; the other one stays started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions follow list order, which must match AuthKeys.pagePositions: 0 login, 1 user
        // centre.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
