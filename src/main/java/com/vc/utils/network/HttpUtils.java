/*
 * Sends HTTP requests for the app: a GET whose response is ignored, a GET returning the body as a
 * string, a download that returns bytes only when they are newer than a timestamp and within a
 * size limit, and a POST over OkHttp that honours a manually configured proxy. A separate path
 * fetches a page with Jsoup on its own thread, looks for a meta tag with property al:android:url
 * and hands its content to VisicallHandler.ConnectURI. The GET helpers run on plain URLConnection,
 * choosing the HTTPS class when the scheme is https. Every request blocks the calling thread, and
 * failures are logged or shown as toasts instead of thrown, with the methods that return a value
 * returning null.
 */
package com.vc.utils.network;

import android.util.Pair;

import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.data.proxy.Manual;
import com.vc.data.proxy.ProxyStatus;
import com.vc.data.proxy.TCProxyConfig;
import com.vc.data.DatedData;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.jnilib.callbacks.VisicallHandler;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;
import com.vc.utils.stream.StreamReader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.jsoup.helper.Validate;
import okhttp3.Route;
import okhttp3.MediaType;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Credentials;
import org.jsoup.select.Collector;
import org.jsoup.select.Evaluator;
import org.jsoup.select.QueryParser;

public class HttpUtils
{
    private static final String TAG = HttpUtils.class.getSimpleName();

    /**
     * Shared base client; each POST derives its own client with newBuilder, so the per-call proxy,
     * TLS and timeout settings leave this one unchanged while connection resources are still
     * shared.
     */
    private static final OkHttpClient BASE_OK_HTTP_CLIENT = new OkHttpClient();

    /**
     * A malformed URL is logged and nothing is sent; otherwise a GET is sent and its status and
     * body are discarded.
     */
    public static void executeHttpRequest(String stringUrl)
    {
        URL uri = null;
        try
        {
            uri = new URL(stringUrl);
        }
        catch (MalformedURLException e)
        {
            AppLogger.printStackTraceI(e);
        }
        if (uri != null)
            httpGetRequest(uri, null, null);
    }

    /**
     * 30 000 ms, used as the connect timeout for the plain HTTP GETs and for the POST client.
     */
    private final static int THIRTY_SECONDS_MS = 30*1000;

    private static X509TrustManager getDefaultTrustManager() throws NoSuchAlgorithmException, KeyStoreException
    {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trust store; the first
        // X509TrustManager found is returned, and KeyStoreException is thrown if there is none.
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers())
            if (manager instanceof X509TrustManager)
                return (X509TrustManager) manager;
        throw new KeyStoreException("No X509TrustManager available");
    }

    /**
     * Blocking network and parse work, meant to run off the caller's thread through
     * executePropertyUrl.
     */
    private static void runPropertyUrl(String uriPost)
    {
        try
        {
            if (!uriPost.startsWith("http"))
            {
                uriPost = "http://" + uriPost;
            }

            Connection con = Jsoup.connect(uriPost);
            con.execute();
            Document doc = con.response().parse();

            // Select all meta tags of the page
            Validate.notEmpty("meta");
            // Compiles the selector meta and collects every matching element of the parsed
            // document.
            Evaluator elements = QueryParser.parse("meta");
            Validate.notNull(elements);
            ArrayList<Element> metas = Collector.collect(elements, doc);

            for (Element meta : metas)
            {
                // attr returns an empty string for a missing attribute, so tags without a property
                // simply fail the case-insensitive match.
                String val = meta.attr("property");

                if (val.equalsIgnoreCase("al:android:url"))
                {
                    String res = meta.attr("content");
                    // Only the first matching tag is used; the third argument is true when the app
                    // has no activity other than the scheme helper.
                    VisicallHandler.ConnectURI(res, false, !App.instance().hasAnyActivityInsteadOfSchemeHelper());
                    return;
                }
            }

            // Reached only when no meta tag matched, after a successful fetch and parse.
            AlertGenerator.showToast(R.string.conference_not_found);

        }
        catch (IOException | IllegalArgumentException e)
        {
            AlertGenerator.showToast(e.getMessage());
            AppLogger.printStackTraceI(e);
        }
    }

    /**
     * Starts a new thread on every call and returns at once; the outcome appears only through
     * ConnectURI or a toast, and runtime exceptions other than IllegalArgumentException end that
     * thread uncaught.
     */
    public static final void executePropertyUrl(final String uri)
    {
        Thread thread = new Thread(() -> runPropertyUrl(uri));
        thread.start();
    }

    /**
     * OkHttp proxy authenticator callback, run after a proxy rejects a request; the first argument
     * holds the Basic credentials string built by the POST method, not a proxy name.
     */
    private static Request withProxyAuthorization(String proxyName, Route route, Response response) throws IOException
    {
        String PROXY_AUTHORIZATION = "Proxy-Authorization";
        // If the rejected request already carried these same credentials, null tells OkHttp to
        // stop retrying, which prevents an endless authentication loop.
        if (proxyName.equals(response.request().header(PROXY_AUTHORIZATION)))
        {
            return null; // Give up, we've already failed to authenticate.
        }

        String proxyCredentials = proxyName;
        Request.Builder builder = response.request().newBuilder();
        builder.header(PROXY_AUTHORIZATION, proxyCredentials);
        return builder.build();
    }


    /**
     * Returns null for a null URL, for a declared length above maxLength, for a Last-Modified not
     * newer than lastModified, or on an IO error. getContentLength gives -1 when the length is
     * unknown, so such bodies pass the size check, while getLastModified gives 0 without the
     * header, so with lastModified at 0 or more the result is null. For example, lastModified 1000
     * and a server date of 1000 gives null, while 1001 downloads the body.
     */
    public static DatedData executeDatedDataHttpRequest(String stringUrl, final long lastModified, final long maxLength)
    {
        if (stringUrl == null)
        {
            return null;
        }

        HttpURLConnection urlConnection = null;
        InputStream in = null;
        DatedData result = null;

        try
        {
            // Only URLs with an https scheme take the HTTPS branch.
            if (new URL(stringUrl).getProtocol().equals("https"))
            {
                URL url = new URL(stringUrl);
                URLConnection connection = url.openConnection();
                HttpsURLConnection urlConnection1 = (HttpsURLConnection) connection;
                urlConnection1.setDoInput(true);

                // The HTTPS branch connects explicitly before reading headers; the plain branch
                // relies on getContentLength to connect implicitly.
                urlConnection1.connect();
                if (urlConnection1.getContentLength() > maxLength)
                {
                    return null;
                }

                long date = urlConnection1.getLastModified();
                if (date <= lastModified)
                {
                    return null;
                }

                in = urlConnection1.getInputStream();
                // The whole body is read into memory, paired with the server's modification time.
                byte[] rawData = StreamReader.streamToBytes(in);

                result = new DatedData(date, rawData);
                return result;
            }
            else
            {
                URL url = new URL(stringUrl);

                urlConnection = (HttpURLConnection) url.openConnection();

                if (urlConnection.getContentLength() > maxLength)
                {
                    return null;
                }

                long date = urlConnection.getLastModified();
                if (date <= lastModified)
                {
                    return null;
                }

                in = urlConnection.getInputStream();

                byte[] rawData = StreamReader.streamToBytes(in);

                result = new DatedData(date, rawData);
                return result;
            }
        }
        catch (IOException e)
        {
            AppLogger.printStackTraceI(e);
            return null;
        }
        finally
        {
            // The stream is closed in both branches, but disconnect runs only for urlConnection,
            // which is assigned only in the plain HTTP branch.
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    AppLogger.printStackTraceI(e);
                }
            }
            if (urlConnection != null)
                urlConnection.disconnect();
        }
    }

    /**
     * Returns ((status code, status message), body), where the body is read only for codes 1 to
     * 299 and is an empty string otherwise; returns null when any listed exception is caught. The
     * header arrays are matched by index, so headerValues must be at least as long as headerNames.
     */
    public static Pair<Pair<Integer, String>, String> executeHttpPostRequest(String uri, String[] headerNames, String[] headerValues, InputStream stream)
    {
        Pair<Pair<Integer, String>, String> valueRet = null;
        try {
            X509TrustManager trustManager = getDefaultTrustManager();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[] {trustManager}, new SecureRandom());

            // The proxy and its on/off status are read on every call, so configuration changes
            // apply to the next request.
            final TCProxyConfig proxy = VCEngine.getManagers().getAppLogic().getProxyManager().getCurrentProxy();

            String status = VCEngine.instance().obtainPreferencesManager().getProxyStatus();

            OkHttpClient.Builder builder = BASE_OK_HTTP_CLIENT.newBuilder();
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);

            builder.connectTimeout(THIRTY_SECONDS_MS, TimeUnit.MILLISECONDS);
            // In OkHttp a timeout of 0 means no limit, so reads and writes of large bodies never
            // time out; only connecting is bounded at 30 seconds.
            builder.readTimeout(0, TimeUnit.MILLISECONDS);
            builder.writeTimeout(0, TimeUnit.MILLISECONDS);

            // A proxy is used only when the status is anything but OFF and the current proxy is a
            // Manual one; other proxy types are ignored here.
            if (!status.equals(ProxyStatus.OFF.name()) && proxy instanceof Manual)
            {
                final Proxy p = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(((Manual) proxy).getHost(), ((Manual) proxy).getPort()));
                builder.proxy(p);

                String userName = ((Manual)proxy).getUsername();
                String userPass = ((Manual)proxy).getPassword();

                // The authenticator is installed only when both username and password are
                // non-null.
                if (userName != null && userPass != null) {
                    String credentials = Credentials.basic(userName,userPass);
                    builder.proxyAuthenticator((route, response) -> withProxyAuthorization(credentials, route, response));
                }
            }

            OkHttpClient okHttpClient = builder.build();

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(uri);

            // header replaces any earlier value, so a User-Agent in headerNames overrides this
            // one.
            requestBuilder.header("User-Agent", UserAgentStorage.INSTANCE.getUserAgent());

            MediaType mediaType = null;
            // Content-Type goes into the body's media type rather than into a header, and with
            // repeats the last one wins; Content-Length is dropped because OkHttp derives it from
            // the body.
            if (headerNames != null && headerValues != null)
                for (int i = 0; i < headerNames.length; ++i)
                    if ("Content-Type".equalsIgnoreCase(headerNames[i]))
                    {
                        try
                        {
                            mediaType = MediaType.Companion.parse(headerValues[i]);
                        }
                        catch (IllegalArgumentException e)
                        {
                            // an unparsable content type is sent without one
                            mediaType = null;
                        }
                    }
                    else if (!"Content-Length".equalsIgnoreCase(headerNames[i]))
                        requestBuilder.header(headerNames[i], headerValues[i]);

            // The input stream is read fully into memory here and is not closed by this method; a
            // null media type sends the body without a content type.
            requestBuilder.method("POST", RequestBody.create(StreamReader.streamToBytes(stream), mediaType));

            // try-with-resources closes the response, releasing its connection even when the body
            // is not read.
            try (Response response = okHttpClient.newCall(requestBuilder.build()).execute())
            {
                int statusCode = response.code();
                String statusMessage = response.message();
                String body = "";
                if (statusCode > 0 && statusCode < 300)
                {
                    ResponseBody responseBody = response.body();

                    if (responseBody != null)
                        body = responseBody.string();

                    valueRet = new Pair<>(new Pair<>(statusCode, statusMessage), body);
                }
                else
                {
                    valueRet = new Pair<>(new Pair<>(statusCode, statusMessage), "");
                }
            }

        }
        catch (SSLException e)
        {
            // SSLException is caught before its parent IOException so TLS failures show a toast
            // instead of only being logged.
            AlertGenerator.showToast(e.getMessage());
        }
        catch (IOException | IllegalArgumentException e)
        {
            AppLogger.e(TAG, "executeHttpPostRequest: ", e);
        }
        catch (KeyManagementException e)
        {
            AppLogger.printStackTraceI(e);
        }
        catch (NoSuchAlgorithmException e)
        {
            AppLogger.printStackTraceI(e);
        }
        catch (KeyStoreException e)
        {
            AppLogger.printStackTraceI(e);
        }

        return valueRet;
    }

    public static String executeStringHttpRequest(String stringUrl)
    {
        if (stringUrl == null)
        {
            return null;
        }

        return executeStringHttpRequest(stringUrl, null, null);
    }

    /**
     * A malformed URL is logged and yields null; otherwise the GET's body or null is returned.
     */
    private static String executeStringHttpRequest(String uri, String[] headerNames, String[] headerValues)
    {
        URL url = null;
        try
        {
            url = new URL(uri);
        }
        catch (MalformedURLException e)
        {
            AppLogger.printStackTraceI(e);
        }

        if (url != null)
        {
            return getStringFromHttpGetRequest(url, headerNames, headerValues);
        }
        else
        {
            return null;
        }
    }

    /**
     * Returns the body as a string, or null on any exception; getInputStream throws for error
     * status codes, so 4xx and 5xx responses also give null. Only the plain HTTP branch sets the
     * 30-second connect timeout.
     */
    private static String getStringFromHttpGetRequest(URL uri, String[] headerNames, String[] headerValues)
    {
        TraceHelper.print("uri = " + uri);
        String result = null;
        InputStream in = null;
        HttpURLConnection urlConnection = null;
        try
        {
            if (uri.getProtocol().equals("https"))
            {
                HttpsURLConnection urlConnection1;

                urlConnection1 = (HttpsURLConnection) uri.openConnection();

                setHeaders(headerNames, headerValues, urlConnection1);

                urlConnection1.connect();
                in = urlConnection1.getInputStream();
                // With urlConnection null, the finally block closes only the stream for HTTPS
                // requests and does not call disconnect.
                urlConnection = null;
            }
            else
            {
                urlConnection = (HttpURLConnection) uri.openConnection();
                urlConnection.setConnectTimeout(THIRTY_SECONDS_MS);

                setHeaders(headerNames, headerValues, urlConnection);

                in = urlConnection.getInputStream();
            }

            result = StreamReader.stringFromStream(in);

        }

        catch (Exception e)
        {
            AppLogger.e(TAG, "getStringFromHttpGetRequest: ", e);
        }
        finally
        {
            StreamReader.closeStream(in);
            if (urlConnection != null)
                urlConnection.disconnect();

        }

        return result;
    }

    /**
     * The two overloads do the same thing; the HttpsURLConnection one is picked at compile time
     * from the variable's static type in the HTTPS branch.
     */
    private static void setHeaders(String[] headerNames, String[] headerValues, HttpURLConnection urlConnection)
    {
        if (headerNames != null && headerValues != null)
            for (int i = 0; i < headerNames.length; i++)
                urlConnection.setRequestProperty(headerNames[i], headerValues[i]);
    }

    private static void setHeaders(String[] headerNames, String[] headerValues, HttpsURLConnection urlConnection)
    {
        if (headerNames != null && headerValues != null)
            for (int i = 0; i < headerNames.length; i++)
                urlConnection.setRequestProperty(headerNames[i], headerValues[i]);
    }

    /**
     * Sends a GET and discards the response; the connection is disconnected in finally whether or
     * not the request succeeded.
     */
    private static void httpGetRequest(URL uri, String[] headerNames, String[] headerValues)
    {
        TraceHelper.print("uri = " + uri);

        HttpURLConnection urlConnection = null;
        try
        {
            urlConnection = (HttpURLConnection) uri.openConnection();
            urlConnection.setConnectTimeout(THIRTY_SECONDS_MS);

            setHeaders(headerNames, headerValues, urlConnection);
            // Reading the status sends the request.
            urlConnection.getResponseCode();
        }
        catch (IOException e)
        {
            AppLogger.e(TAG, "httpGetRequest: ", e);
        }
        finally
        {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
    }
}
