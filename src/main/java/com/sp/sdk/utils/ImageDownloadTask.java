/*
 * Fetches an image with HTTP GET on a background thread and sets it on an ImageView back on the UI
 * thread. The view is held only through a SoftReference, so a pending download does not keep it
 * reachable; if the reference has been cleared by the time the download finishes, the bitmap is
 * dropped. Any failure yields a null bitmap, which is logged instead of shown.
 */
package com.sp.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.mediation.MediationApiLog;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;

// Downloads an image from a URL and shows it in the given ImageView, if it is still alive
public class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
    private SoftReference<ImageView> imageViewRef;

    public ImageDownloadTask(ImageView imageView) {
        this.imageViewRef = new SoftReference<>(imageView);
    }

    @Override
    public Bitmap doInBackground(String... params) {
        return downloadBitmap(params);
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        handleBitmap(bitmap);
    }

    /**
     * Only params[0] is used. A null URL returns null without making a request.
     */
    public Bitmap downloadBitmap(String... params) {
        String url = params[0];
        if (url == null) {
            return null;
        }

        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        try {
            URL imgUrl = new URL(url);
            connection = (HttpURLConnection) imgUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();

            // Only HTTP 200 is decoded; any other status code leaves bitmap null.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            }
        } catch (Throwable e) {
            // Catching Throwable also covers errors raised during decode, so the task returns null
            // instead of failing.
            e.printStackTrace();
        } finally {
            // Runs on every path once a connection object exists, including after exceptions.
            if (connection != null) {
                connection.disconnect();
            }
        }

        return bitmap;
    }

    /**
     * Runs from onPostExecute on the UI thread; a null bitmap is only logged.
     */
    public void handleBitmap(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (bitmap != null) {
            if (imageViewRef.get() != null) {
                imageViewRef.get().setImageBitmap(bitmap);
            }
        } else {
            MediationApiLog.i("download Image", "Error download Image fail...");
        }
    }
}
