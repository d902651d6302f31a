// Stand-in for the OkGo HTTP client: a callback that receives the answer as UTF-8 text.
package com.lzy.okgo.callback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

public abstract class StringCallback implements Callback<String> {

    @Override
    public String convertResponse(HttpURLConnection connection) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(out);
        }
        // Always decoded as UTF-8, unlike OkGo, which honours the charset named in Content-Type.
        return out.toString(StandardCharsets.UTF_8);
    }
}
