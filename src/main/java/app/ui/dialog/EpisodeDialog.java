package app.ui.dialog;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.TextView;

import app.history.VodChannelAdapter;

/**
 * What the episode grid reaches of the title dialog now shown: its preview line for the focused
 * episode, and closing it once an episode is played.
 */
public class EpisodeDialog {
    public static TextView previewText;

    // The preview shows the focused episode's whole title in bold.
    public static Object wrapText(CharSequence text) {
        SpannableString preview = new SpannableString(text);
        // The span runs from 0 to the text's length, so every character is bold; an empty text
        // gets an empty span.
        preview.setSpan(new StyleSpan(Typeface.BOLD), 0, preview.length(), 0);
        return preview;
    }

    public static void close() {
        // Only the dialog that VodChannelAdapter holds is dismissed; with none held, nothing
        // happens.
        if (VodChannelAdapter.dialog != null)
            VodChannelAdapter.dialog.dismiss();
    }
}
