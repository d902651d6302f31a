// Stand-in for the lifecycle-provider interface that BaseFragment implements; the callers use no member of it.
package b.i.a;

public interface d_2 {
}
