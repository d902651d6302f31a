/*
 * Turns settings into a custom update or about dialog. Callers fill in the title, message, icon,
 * texts and listeners, then call buildDialog, which reads them once. buildDialog keeps the views
 * it found, so the caller can change the buttons and progress bar afterwards.
 */
package app.player.channel.dialog.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.studio.pandabin.R;

/**
 * The update and about dialog: icon, title, message, a confirm button and, when a cancel listener is set, a cancel
 * button. During a download the progress bar takes the place of the confirm (start) button.
 */
public class UpdateDialogBinding {
    public Context context;
    public String title;
    public String message;
    public int iconRes;
    public String confirmText;
    public String cancelText;
    public DialogInterface.OnClickListener confirmListener;
    public DialogInterface.OnClickListener cancelListener;
    public Button confirmButton;
    public Button cancelButton;
    public View startButton;
    public ProgressBar progressBar;

    public UpdateDialogBinding(Context context) {
        this.context = context;
    }

    /**
     * Resolves the resource to text at once; buildDialog only reads the stored string.
     */
    public void setTitle(int resId) {
        title = context.getString(resId);
    }

    public Dialog buildDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(message);
        ImageView icon = view.findViewById(R.id.dialog_icon);
        // An iconRes of 0 means no icon, and the image view is removed from the layout.
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        } else {
            icon.setVisibility(View.GONE);
        }
        progressBar = view.findViewById(R.id.dialog_progress);
        confirmButton = view.findViewById(R.id.dialog_confirm);
        confirmButton.setText(confirmText);
        // The lambda reads confirmListener when the button is clicked, so a listener assigned
        // after buildDialog is the one that runs.
        confirmButton.setOnClickListener(v -> confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
        // startButton is the same view as confirmButton.
        startButton = confirmButton;
        cancelButton = view.findViewById(R.id.dialog_cancel);
        // Without a cancel listener, the cancel button keeps the visibility and text the layout
        // gives it.
        if (cancelListener != null) {
            cancelButton.setText(cancelText);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(v -> cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE));
        }
        dialog.setContentView(view);
        return dialog;
    }
}
