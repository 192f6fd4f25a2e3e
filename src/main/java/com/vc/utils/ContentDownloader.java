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
 * Загрузка изображений с сервера по HTTP/HTTPS. При ошибке SSL-рукопожатия делается до 4 попыток.
 */
class ContentDownloader {

    /**
     * Returns null if no bitmap could be decoded.
     */
    static Bitmap DownloadImage(String url) {
        int index = 0;
        Bitmap bmpImage = null;
        do {
            try {
                URL realUrl = new URL(url);
                InputStream in;
                // Any URL containing "https" anywhere takes the HTTPS branch, not only URLs with
                // an https scheme.
                if(realUrl.toString().contains("https")){
                    HttpsURLConnection conn = (HttpsURLConnection) realUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    in = conn.getInputStream();
                    bmpImage = BitmapFactory.decodeStream(in);

                } else {
                    HttpURLConnection conn = (HttpURLConnection)realUrl.openConnection();
                    conn.setRequestMethod("GET");
                    conn.addRequestProperty("Accept-Encoding", "identity");
                    conn.setDoInput(true);
                    conn.connect();
                    in = conn.getInputStream();
                    bmpImage = BitmapFactory.decodeStream(in);
                }
            } catch (SSLHandshakeException e) {
                // Only SSL handshake failures advance this counter. The loop ends once a bitmap is
                // decoded or after four such failures.
                index++;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } while (bmpImage == null && index < 4);
        return bmpImage;
    }
}
