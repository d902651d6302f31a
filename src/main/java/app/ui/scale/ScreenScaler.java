package app.ui.scale;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.player.channel.AppConfig;

/** Scales sizes given for a 1920-px wide design to this screen's width. */
public class ScreenScaler {
    public static final int DESIGN_WIDTH = 1920;

    public static int scaleSize(int px) {
        // Example: on a 1280-px screen, 30 becomes 30 * 1280 / 1920 = 20, and 31 also gives 20
        // because the division truncates. Until the width is known (0 or less), sizes stay as
        // given.
        return AppConfig.screenWidth > 0 ? px * AppConfig.screenWidth / DESIGN_WIDTH : px;
    }

    /**
     * Scales the fixed width and height of the view and of every view inside it, and their text
     * sizes. The two modes are passed on to the children unchanged.
     */
    public static void scaleView(View view, int widthMode, int heightMode) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // Only positive sizes are scaled, so MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 keep
            // their meaning.
            if (lp.width > 0) lp.width = scaleSize(lp.width);
            if (lp.height > 0) lp.height = scaleSize(lp.height);
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // getTextSize is in pixels, so the scaled size is set back in pixels; the cast drops
            // the fraction before scaling.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize((int) text.getTextSize()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleView(group.getChildAt(i), widthMode, heightMode);
            }
        }
    }
}
