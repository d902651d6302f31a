/*
 * Base for the menu fragments: it publishes each lifecycle step as an event on a BehaviorSubject
 * and gives subclasses a handler for the back key. Steps that enter a state (attach, create,
 * start, resume) are emitted after the superclass call. Steps that leave a state (pause, stop,
 * destroy view, destroy, detach) are emitted before it, so observers see the fragment already in,
 * or still in, the state named. Because the subject is a BehaviorSubject, a new subscriber first
 * receives the latest event.
 */
package app.live.menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import io.reactivex.subjects.BehaviorSubject;

import app.player.channel.StringDecoder;
import app.player.channel.util.CommonUtil;

public class BaseFragment extends Fragment implements b.i.a.d_2 {

    /**
     * Holds no value until the first lifecycle event; after that, each subscriber gets the most
     * recent event first.
     */
    public final BehaviorSubject<b.i.a.c_2> lifecycleRegistry = BehaviorSubject.create();

    @Override
    public void onDetach() {
        lifecycleRegistry.onNext(b.i.a.c_2.DETACH);
        super.onDetach();
    }

    @Override
    public void onPause() {
        lifecycleRegistry.onNext(b.i.a.c_2.PAUSE);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleRegistry.onNext(b.i.a.c_2.RESUME);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleRegistry.onNext(b.i.a.c_2.START);
    }

    @Override
    public void onStop() {
        lifecycleRegistry.onNext(b.i.a.c_2.STOP);
        super.onStop();
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        lifecycleRegistry.onNext(b.i.a.c_2.ATTACH);
    }

    /**
     * Only the first ACTION_DOWN of a press counts (repeat count 0), so holding back does not
     * trigger goBack again and again.
     */
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean down = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
        int vid = v.getId();
        if (down) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    StringDecoder.a("JwARBCNLAgRUB1hG");
                    StringDecoder.a("FgkNFjRMChd9C1deDFY=");
                    // Returning true consumes the key so no other handler acts on it; any other
                    // key or action returns false.
                    CommonUtil.goBack(getContext());
                    return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        lifecycleRegistry.onNext(b.i.a.c_2.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        lifecycleRegistry.onNext(b.i.a.c_2.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Emitted once the view returned by onCreateView has been created.
        lifecycleRegistry.onNext(b.i.a.c_2.CREATE_VIEW);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass restores the child fragments' state and has the child manager dispatch
        // create.
        super.onCreate(savedInstanceState);
        lifecycleRegistry.onNext(b.i.a.c_2.CREATE);
    }
}
