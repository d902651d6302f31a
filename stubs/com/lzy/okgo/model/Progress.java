// Stand-in for the OkGo HTTP client: download progress, fraction from 0 to 1.
package com.lzy.okgo.model;

/**
 * Only fraction is kept; OkGo's Progress also carries sizes and speed.
 */
public class Progress {
    public float fraction;
}
