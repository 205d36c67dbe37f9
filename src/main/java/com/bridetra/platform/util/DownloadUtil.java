package com.bridetra.platform.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.bridetra.platform.PlatformConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one APK at a time into the download file, on its own thread.
 */
public class DownloadUtil {
    private static String downloadUrl;

    /**
     * Never null: an unstarted thread until the first download, so isAlive is false.
     */
    private static Thread downloadThread = new Thread();

    /**
     * The same path on every call, so each download overwrites the last one.
     */
    public static File getDownloadFile() {
        return new File(PlatformConfig.getInstance().getContext().getExternalFilesDir(null),
                "download.apk");
    }

    /**
     * True when the file is there and is the APK of the package called name.
     */
    public static boolean isApkReady(File file, Activity activity, String name) {
        // A missing file returns false without asking the package manager.
        if (!file.exists()) {
            return false;
        }
        PackageInfo info = activity.getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
        // getPackageArchiveInfo gives null for a file it cannot parse, such as a partial download.
        return info != null && name.equals(info.packageName);
    }

    /**
     * Opens the package installer on the file.
     */
    public static void install(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    public static Thread getDownloadThread() {
        return downloadThread;
    }

    public static void setDownloadUrl(String url) {
        downloadUrl = url;
    }

    /**
     * Downloads the url set by setDownloadUrl into the download file on a new download thread.
     */
    public static void startDownload() {
        // Copied into finals, so the running thread keeps this url and file even if setDownloadUrl
        // is called again.
        final String url = downloadUrl;
        final File file = getDownloadFile();
        // The old thread is replaced without being stopped; getDownloadThread then returns only
        // this newest one.
        downloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url)
                            .openConnection();
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int count;
                        // read returns -1 at end of stream. Only count bytes are written, because
                        // the last chunk is usually shorter than 8192.
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    // A failure is only printed. A partial file may remain, and isApkReady rejects
                    // it if it cannot be parsed.
                    e.printStackTrace();
                }
            }
        });
        downloadThread.start();
    }
}
