// Stand-in for ExoPlayer's track selection array under the callers' names: a is the number of selections.
package b.f.a.a.l;

public final class l {
    public final int a;

    public l(int a) {
        this.a = a;
    }
}
