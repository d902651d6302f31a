package org.sopcast.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The user page's pager. Only the code turns its pages (login form or user centre), so neither a swipe nor a D-pad
 * key past the last field can open the user centre without a login.
 */
public class MyViewPager extends ViewPager {
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never claims a touch, so children still get it but no swipe starts.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        // False lets the key go on to focus handling; only setCurrentItem turns a page.
        return false;
    }
}
