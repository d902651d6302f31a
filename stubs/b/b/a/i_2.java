// Stand-in for the Glide 3 image loader under the callers' names: b(context) gives the loader, a(url) a request
// (e_2). It holds the download threads, the memory cache of decoded images and the latest request of each view.
package b.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class i_2 {
    private static final i_2 instance = new i_2();
    final ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
        Thread thread = new Thread(r);
        thread.setDaemon(true);
        return thread;
    });
    final Map<ImageView, e_2> targets = new WeakHashMap<>();
    final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String url, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    public static i_2 b(Context context) {
        return instance;
    }

    public e_2 a(String url) {
        return new e_2(this, url);
    }
}
