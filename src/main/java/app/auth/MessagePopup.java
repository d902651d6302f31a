/*
 * Shows a text message in a popup at the top-right of the screen. showMessage looks up the MESSAGE
 * endpoint URL and, when it is non-empty, starts a MessageFetchThread with this popup, the URL and
 * the context. displayMessage forwards text to showPopup. showPopup inflates the layout, scales it
 * to the screen, sets the text and opens the window. popupWindow keeps the most recent window,
 * which getPopupWindow returns.
 */
package app.auth;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.player.channel.AppConfig;
import app.player.channel.StringDecoder;
import app.ui.scale.ScreenScaler;

import com.studio.pandabin.R;

public class MessagePopup {
    public static final String MESSAGE_TAG = "BSMsg";
    /**
     * Holds the view the popup is shown against, which supplies the window token for
     * showAtLocation.
     */
    public FrameLayout anchorView;
    public PopupWindow popupWindow;


    public MessagePopup(FrameLayout anchor) {
        this.anchorView = anchor;
    }

    public static PopupWindow getPopupWindow(MessagePopup popup) {
        return popup.popupWindow;
    }

    public static void displayMessage(MessagePopup popup, String message, Context context) {
        popup.showPopup(message, context);
    }

    public void showMessage(Context context) {
        String messageUrl = AuthManager.getUrlFor(AuthManager.Endpoint.MESSAGE);
        // An empty URL means no fetch thread is started and no popup appears.
        if (!messageUrl.equals("")) {
            MessageFetchThread fetchThread = new MessageFetchThread(this, messageUrl, context);
            fetchThread.start();
        }
    }

    public final void showPopup(String message, Context context) {
        View contentView = View.inflate(context, R.layout.layout_bsmessage1, null);
        // Scales the 530-unit design width to the screen, multiplying before the integer division
        // to keep precision; if screenWidth is twice DESIGN_WIDTH, the popup is 1060 px wide.
        int dimenX = (AppConfig.screenWidth * 530) / ScreenScaler.DESIGN_WIDTH;
        StringDecoder.decode("FgkNFjVWEw==");
        String dimenLog = "dimenX: " + dimenX;
        ScreenScaler.scaleView(contentView, 3, 2);
        popupWindow = new PopupWindow(contentView, dimenX, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView bodyView = popupWindow.getContentView().findViewById(R.id.message_body);
        TextView titleView = popupWindow.getContentView().findViewById(R.id.message_title);

        // Text sizes are given in raw pixels, already scaled, so the system font scale is not
        // applied on top.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scaleSize(30));
        bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scaleSize(28));

        bodyView.setText(message);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);

        // anchor location on screen
        int[] offset = new int[2];
        anchorView.getLocationOnScreen(offset);
        // With TOP|RIGHT gravity, x = 20 and y = 60 are measured inward from the window's
        // top-right corner.
        popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT, 20, 60);
    }
}
