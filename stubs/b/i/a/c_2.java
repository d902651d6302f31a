// Stand-in for the fragment lifecycle events of the lifecycle-provider library, as BaseFragment reports them.
package b.i.a;

public enum c_2 {
    ATTACH, CREATE, CREATE_VIEW, START, RESUME, PAUSE, STOP, DESTROY_VIEW, DESTROY, DETACH
}
