/*
 * Stores the guide row that gains selection as the fragment's focused guide view. On each non-null
 * selection it also clears the fragment's epgAllowed flag if it is still set.
 */
package app.live.menu;

import android.view.View;
import android.widget.AdapterView;

public class EpgItemSelectedListener implements AdapterView.OnItemSelectedListener{
    public final LiveMenuFragment fragment;

    public EpgItemSelectedListener(LiveMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (view != null) {
            fragment.focusedEpgView = view;
            if(LiveMenuFragment.isEpgAllowed(fragment))
                LiveMenuFragment.setEpgAllowed(fragment, false);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
