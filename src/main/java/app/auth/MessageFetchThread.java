package app.auth;

import android.content.Context;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

/**
 * Fetches the operator message (plain text) and shows it through the popup; the callback runs on the main looper.
 * An empty message shows nothing.
 */
public class MessageFetchThread extends Thread {

    public final MessagePopup popup;
    public final String url;
    public final Context context;

    public MessageFetchThread(MessagePopup popup, String url, Context context) {
        this.popup = popup;
        this.url = url;
        this.context = context;
    }

    @Override
    public void run() {
        // NO_CACHE: every fetch asks the server, so an old message is never shown from cache.
        GetRequest request = (GetRequest) new GetRequest<String>(url).tag(this).cacheMode(CacheMode.NO_CACHE);
        // Only success is handled; a failed fetch shows nothing.
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Trimmed first, so a body of only whitespace shows nothing either.
                String message = response.body().trim();
                if (!message.equals(""))
                    MessagePopup.displayMessage(popup, message, context);
            }
        });
    }
}
