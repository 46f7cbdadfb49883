/*
 * Downloads the bytes at a URL on a background thread, then decodes them as a GIF into the given
 * GifImageView on the UI thread. The listener hears onStart before the download. It then gets
 * either onSuccess with the raw bytes, or onFailure with IO_ERROR for a failed download or
 * DECODING_ERROR when the bytes are not a usable GIF.
 */
package com.calneto.linglingbang.app.widget.photoview.gifdecoder;

import android.os.AsyncTask;

import com.nostra13.universalimageloader.core.assist.FailReason;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 下载GIF(execute的参数为图片地址)并在GifImageView中播放.
 */
public class GifDecodeTask extends AsyncTask<String, Void, byte[]> {
    private final GifLoadingListener listener;
    private final GifImageView imageView;
    /**
     * Set in doInBackground and read in onPostExecute to carry the download error across threads.
     */
    private IOException error;

    public GifDecodeTask(GifLoadingListener listener, GifImageView imageView) {
        this.listener = listener;
        this.imageView = imageView;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected byte[] doInBackground(String... urls) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            InputStream in = null;
            try {
                in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1)
                    out.write(buffer, 0, n);
                return out.toByteArray();
            } finally {
                // Runs whether reading finished or threw, so the stream is closed and the
                // connection released in both cases.
                if (in != null)
                    in.close();
                connection.disconnect();
            }
        } catch (IOException e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(byte[] bytes) {
        // null only comes from the caught IOException, so error is set here.
        if (bytes == null) {
            listener.onFailure(new FailReason(FailReason.FailType.IO_ERROR, error));
            return;
        }
        try {
            // The GifDrawable constructor throws IOException when the bytes cannot be decoded,
            // which becomes DECODING_ERROR; onSuccess runs only after the drawable is set.
            imageView.setImageDrawable(new GifDrawable(bytes));
            listener.onSuccess(bytes);
        } catch (IOException e) {
            listener.onFailure(new FailReason(FailReason.FailType.DECODING_ERROR, e));
        }
    }

    public interface GifLoadingListener {
        void onStart();

        void onSuccess(byte[] bytes);

        void onFailure(FailReason reason);
    }
}
