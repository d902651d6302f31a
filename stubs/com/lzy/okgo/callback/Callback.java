// Stand-in for the OkGo HTTP client: what a request reports to. convertResponse runs on the request's thread, the
// others on the main thread; events a callback does not override are ignored, as in OkGo.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.net.HttpURLConnection;

public interface Callback<T> {
    T convertResponse(HttpURLConnection connection) throws IOException;

    void onSuccess(Response<T> response);

    default void onError(Response<T> response) {
    }

    default void onCacheSuccess(Response<T> response) {
    }
}
