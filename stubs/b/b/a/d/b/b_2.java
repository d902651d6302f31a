// Stand-in for the image loader's cache strategy: RESULT keeps the decoded image for later loads of the same URL.
package b.b.a.d.b;

public enum b_2 {
    RESULT
}
