// Stand-in for the OkGo HTTP client: a callback that saves the answer as destDir/destName and reports progress.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public abstract class FileCallback implements Callback<File> {
    private final String destDir;
    private final String destName;

    public FileCallback(String destDir, String destName) {
        this.destDir = destDir;
        this.destName = destName;
    }

    public abstract void downloadProgress(Progress progress);

    @Override
    public File convertResponse(HttpURLConnection connection) throws IOException {
        File dir = new File(destDir);
        dir.mkdirs();
        File file = new File(dir, destName);
        long total = connection.getContentLengthLong();
        long done = 0;
        int percent = -1;
        Handler main = new Handler(Looper.getMainLooper());
        byte[] buffer = new byte[8192];
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                // Progress goes out once per whole percent, so the main thread is not flooded.
                if (total > 0 && done * 100 / total != percent) {
                    percent = (int) (done * 100 / total);
                    // Only fraction is filled in this stub, unlike OkGo, whose progress also
                    // carries the byte counts and speed.
                    Progress progress = new Progress();
                    progress.fraction = (float) done / total;
                    main.post(() -> downloadProgress(progress));
                }
            }
        }
        return file;
    }
}
