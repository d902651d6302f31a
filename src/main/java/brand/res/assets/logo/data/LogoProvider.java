package brand.res.assets.logo.data;

import android.util.Base64;

import com.studio.pandabin.R;

import java.io.IOException;
import java.io.InputStream;

import org.sopcast.android.SopApplication;

/** The brand's logo (res/raw/brand_logo.png) as Base64 text, for the provider icon of the user page. */
public class LogoProvider {

    public static String logoBase64() {
        try (InputStream in = SopApplication.instance.getResources().openRawResource(R.raw.brand_logo)) {
            // Base64.DEFAULT breaks the text into lines and ends it with a newline.
            return Base64.encodeToString(in.readAllBytes(), Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
            // On a read failure the caller gets an empty string instead of image data.
            return "";
        }
    }
}
