/*
 * Fetches an image over HTTP or HTTPS and decodes it to a Bitmap, repeating the whole request
 * until a bitmap results. If no attempt yields one, null is returned. Each attempt opens its own
 * connection, and the finally block disconnects it and counts the attempt, whatever the outcome.
 */
package com.vc.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;


import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;

/**
 * Загрузка изображений с сервера по HTTP/HTTPS. При любой ошибке делается до 4 попыток.
 */
class ContentDownloader {

    static Bitmap DownloadImage(String url) {
        int index = 0;
        Bitmap bmpImage = null;
        do {
            HttpURLConnection opened = null;
            try {
                // A malformed URL throws MalformedURLException, which is an IOException, so it is
                // retried like a network failure and still ends in null.
                URL realUrl = new URL(url);
                InputStream in;
                // Only URLs with an https scheme take the HTTPS branch.
                if("https".equalsIgnoreCase(realUrl.getProtocol())){
                    HttpsURLConnection conn = (HttpsURLConnection) realUrl.openConnection();
                    opened = conn;
                    conn.setDoInput(true);
                    conn.connect();
                    in = conn.getInputStream();
                    bmpImage = BitmapFactory.decodeStream(in);
                    in.close();

                } else {
                    HttpURLConnection conn = (HttpURLConnection)realUrl.openConnection();
                    opened = conn;
                    conn.setRequestMethod("GET");
                    // Asks for an uncompressed body, so the stream passed to BitmapFactory holds
                    // the raw image bytes.
                    conn.addRequestProperty("Accept-Encoding", "identity");
                    conn.setDoInput(true);
                    conn.connect();
                    in = conn.getInputStream();
                    // decodeStream returns null for data it cannot decode, which leads to another
                    // attempt just as an exception does.
                    bmpImage = BitmapFactory.decodeStream(in);
                    in.close();
                }
            } catch (SSLHandshakeException e) {
                // Every attempt advances the counter. The loop ends once a bitmap is
                // decoded or after four attempts.
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (opened != null) {
                    opened.disconnect();
                }
                index++;
            }
        } while (bmpImage == null && index < 4);
        return bmpImage;
    }
}
