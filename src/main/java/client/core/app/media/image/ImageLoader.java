package client.core.app.media.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import options.list.data.OptionRegistry;
import org.json.JSONArray;
import org.json.JSONObject;

/** Loads the images the configs name. */
public class ImageLoader {

    /** Downloads and decodes the image at url; null when the url is empty or the load fails. */
    public static Bitmap loadImage(String url) {
        if (url == null || url.equals("")) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds each to connect and to read. Network access on the main thread throws,
            // and that ends up in the catch as a null result.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream gives null when the bytes are not an image it can decode.
                return BitmapFactory.decodeStream(in);
            } finally {
                // Runs after the stream is closed, on success and on failure.
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Keeps the image url of each option of the user-centre config, in the order of its buttons. */
    public static void loadFromConfig(String config) {
        // Cleared first, so a config that cannot be parsed leaves no urls from the previous one.
        OptionRegistry.urls.clear();
        try {
            // Key "3" holds an array whose item 1 lists the options; each option is an array whose
            // item 1 is its url. On an error partway, the urls read so far stay.
            JSONArray options = new JSONObject(config).getJSONArray("3").getJSONArray(1);
            for (int i = 0; i < options.length(); i++) {
                OptionRegistry.urls.add(options.getJSONArray(i).getString(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
