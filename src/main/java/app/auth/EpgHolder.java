package app.auth;

import com.lzy.okgo.request.GetRequest;

/**
 * Fetches the EPG on its own thread for the given EpgData; the answer goes to EpgCallback.
 */
public class EpgHolder extends Thread {

    public final EpgData target;
    public final String url;

    public EpgHolder(EpgData target, String url) {
        this.target = target;
        this.url = url;
    }

    @Override
    public void run() {
        // Cached under its own key, "BSEpg", apart from the channel list's "BSChannel".
        GetRequest request = (GetRequest) new GetRequest<String>(url).tag(this).cacheKey("BSEpg");
        request.execute(new EpgCallback(this));
    }
}
