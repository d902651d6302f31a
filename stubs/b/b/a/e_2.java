// Stand-in for a Glide 3 image request under the callers' names: j is the placeholder and k_3 the error image
// resource, a(strategy) sets the cache strategy and a(view) loads the URL into the view. The placeholder shows at
// once; the image is downloaded and decoded off the main thread and set on the main looper, or the error image if
// that fails. A view that got a newer request in the meantime is left alone.
package b.b.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import b.b.a.d.b.b_2;

import java.io.InputStream;
import java.net.URL;

public class e_2 {
    public int j;
    public int k_3;
    private final i_2 loader;
    private final String url;
    private b_2 strategy;

    e_2(i_2 loader, String url) {
        this.loader = loader;
        this.url = url;
    }

    public e_2 a(b_2 strategy) {
        this.strategy = strategy;
        return this;
    }

    public void a(ImageView view) {
        loader.targets.put(view, this);
        Bitmap cached = url == null ? null : loader.cache.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        view.setImageResource(j);
        loader.executor.execute(() -> {
            Bitmap bitmap;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                bitmap = null;
            }
            Bitmap result = bitmap;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (loader.targets.get(view) != this) {
                    return;
                }
                if (result == null) {
                    view.setImageResource(k_3);
                    return;
                }
                if (strategy == b_2.RESULT) {
                    loader.cache.put(url, result);
                }
                view.setImageBitmap(result);
            });
        });
    }
}
