package app.live.menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.player.channel.StringDecoder;
import app.util.CommonUtil;

/**
 * Base fragment that reports each lifecycle step to a registry that observers can follow.
 */
public class BaseFragment extends Fragment implements b.i.a.d_2 {

    public final d.c.b_2<b.i.a.c_2> lifecycleRegistry = d.c.b_2.a();

    @Override
    public void A() {
        // DETACH is reported before the superclass handles detach, while the fragment still counts
        // as attached.
        lifecycleRegistry.a(b.i.a.c_2.DETACH);
        super.A();
    }

    @Override
    public void B() {
        lifecycleRegistry.a(b.i.a.c_2.PAUSE);
        F = true;
    }

    @Override
    public void C() {
        F = true;
        // RESUME is reported after the resumed state is set, and PAUSE before it is left.
        lifecycleRegistry.a(b.i.a.c_2.RESUME);
    }

    @Override
    public void D() {
        super.D();
        // START comes after the superclass starts; STOP comes before it stops.
        lifecycleRegistry.a(b.i.a.c_2.START);
    }

    @Override
    public void E() {
        lifecycleRegistry.a(b.i.a.c_2.STOP);
        super.E();
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        lifecycleRegistry.a(b.i.a.c_2.ATTACH);
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean down = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
        int vid = v.getId();
        // Only the first key-down counts, so a held key does not repeat the action.
        if (down) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    StringDecoder.a("JwARBCNLAgRUB1hG");
                    StringDecoder.a("FgkNFjRMChd9C1deDFY=");
                    // BACK is consumed here; any other key returns false so the view handles it.
                    CommonUtil.goBack(k());
                    return true;
            }
        }
        return false;
    }

    @Override
    public void x() {
        lifecycleRegistry.a(b.i.a.c_2.DESTROY);
        super.x();
    }

    @Override
    public void z() {
        lifecycleRegistry.a(b.i.a.c_2.DESTROY_VIEW);
        F = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        lifecycleRegistry.a(b.i.a.c_2.CREATE_VIEW);
    }

    @Override
    public void a(Bundle savedInstanceState) {
        F = true;
        c(savedInstanceState);
        // If no fragments have been restored into the child manager, it is told to dispatch
        // create.
        if (u_2.x < 1) {
            u_2.h();
        }
        lifecycleRegistry.a(b.i.a.c_2.CREATE);
    }
}
