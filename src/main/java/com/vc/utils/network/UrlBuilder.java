/*
 * Rewrites URL strings by editing their query parameters, and adds small parsing helpers for
 * anchors, path segments and query maps. For addParameter, getUrlQueryList first parses the raw
 * query through java.net.URI into decoded UrlPair entries. removeParameter then strips every entry
 * with the same name, the new pair is appended, and getParametrizedUrl hands the list to
 * createParamUri. createParamUri URL-encodes the pairs as UTF-8 through format, and createURI
 * reassembles scheme, host, port, raw path, the new query and raw fragment into an android Uri.
 * All members are static and keep no state between calls.
 */
package com.vc.utils.network;

import android.net.Uri;
import android.text.TextUtils;

import com.prilavel.media.R;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TextDumpHelper;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UrlBuilder {
    private static final String TAG = "UrlBuilder";
    private static final String NAME_VALUE_SEPARATOR = "=";
    private static final String PARAMETER_SEPARATOR = "&";
    /**
     * Map key that getParametrizedUrl(Map, boolean) reads as the base url and removes before the
     * remaining entries become parameters.
     */
    private static final String URL_TAG = "url";
    private static final String EMAIL_OR_LOGIN_TAG = "email_or_login";
    private static final String LANG_TAG = "lang";
    private static final String VERSION_TAG = "version";
    public static final String EMPTY_STRING = "";

    /**
     *
     * @param url - Initial url to adjust
     * @param emailOrLogin - user login/email
     * @return Added user login to the url
     */
    public static String addEmailOrLogin(String url, final String emailOrLogin) {
        return addParameter(url, EMAIL_OR_LOGIN_TAG, emailOrLogin);
    }

    /**
     * Add current locale language parameter to the url
     * @param url - Initial url to adjust
     * @return - Ajusted url
     */
    public static String addLangParameter(String url) {
        // The language comes from the default Locale, for example "en" for an English locale, and
        // replaces any lang parameter already present.
        String localeLang = Locale.getDefault().getLanguage();
        return addParameter(url, LANG_TAG, localeLang);
    }

    /**
     * Add parameter with key and value to the url
     * Replace existed parameter with such key
     * @param url - Initial url to adjust
     * @param key - Parameter key
     * @param value - Parameter value
     * @return - Ajusted url
     */
    public static String addParameter(String url, final String key, final String value) {
        // A null or empty url is returned unchanged. A non-empty url that java.net.URI cannot
        // parse comes back as null, because createParamUri fails and getParametrizedUrl passes
        // that null on.
        if (url != null && url.length() > 0) {
            List<UrlPair> queryList = getUrlQueryList(url);
            // removeParameter drops one match per call, so looping until it returns false removes
            // every duplicate of the key. For example, ?a=1&k=2&k=3 with key k and value 9 becomes
            // ?a=1&k=9.
            while (removeParameter(key, queryList)) {
            }
            queryList.add(UrlPair.createUrlPair(key, value));
            // replace is false because queryList already holds the old pairs; passing true would
            // prepend the original query and duplicate them.
            url = getParametrizedUrl(url, queryList, false);
        }
        return url;
    }

    /**
     * Add the specified path segment to the existing path of the given Uri.
     * @param url - given url
     * @param pathSegment - new path segment
     * @return - url with appended new path segment
     */
    public static String addPathSegment(String url, String pathSegment) {
        if(!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Uri newUri = uri.buildUpon().appendPath(pathSegment).build();
            return newUri.toString();
        }
        return url;
    }

    /**
     * Add the "version" parameter to the url
     * Version is taken from the "version_name" string resource
     * @param url - Initial url to adjust
     * @return - Ajusted url, or the initial one if the version is empty
     */
    public static String addVersionParameter(String url) {
        String version = VCEngine.appInfo().getAppCtx().getString(R.string.version_name);
        if (version != null && !version.equals(EMPTY_STRING)) {
            return addParameter(url, VERSION_TAG, version);
        } else {
            return url;
        }
    }

    /*
    Build Uri from url with the given query parameters;
    the existing query is kept only when replace is true
     */
    private static Uri createParamUri(final String url,
                                      final List<? extends UrlPair> params,
                                      final boolean replace) {
        Uri result = null;
        try {
            // A URISyntaxException from parsing or building is caught below, and the method then
            // returns null.
            URI uri = new URI(url);
            String query = uri.getQuery();
            // With replace true, the raw existing query is prepended as it is, so query a=1 and
            // pairs [(b, 2)] give a=1&b=2.
            String paramString = format(params, "UTF-8");
            if (replace && !(query == null || query.length() == 0))
                paramString = query + PARAMETER_SEPARATOR + paramString;
            result = createURI(uri.getScheme(), uri.getHost(), uri.getPort(),uri.getRawPath(),
                    paramString, uri.getRawFragment());
            AppLogger.d(TAG, "createParamUri: Authority " + result.getAuthority());
            AppLogger.i(TAG, "Creation Uri: " + result);
        } catch (URISyntaxException e) {
        	AppLogger.i(TAG, "Creation Uri: Bad Uri");
        }
        return result;
    }

    /*
    Create URI
     */
    private static Uri createURI(final String scheme, final String host, int port,
                                 final String path, final String query,
                                 final String fragment) throws URISyntaxException {
        StringBuilder buf = new StringBuilder();
        if (host != null) {
            if (scheme != null) {
                buf.append(scheme);
                buf.append("://");
            }
            buf.append(host);
            if (port > 0) {
                buf.append(':');
                buf.append(port);
            }
        }
        // A null path, or one without a leading slash, gets a slash so the path part begins with
        // "/".
        if (path == null || !path.startsWith("/")) {
            buf.append('/');
        }
        if (path != null) {
            buf.append(path);
        }
        if (query != null) {
            buf.append('?');
            buf.append(query);
        }
        if (fragment != null) {
            buf.append('#');
            buf.append(fragment);
        }
        return Uri.parse(buf.toString());
    }

    public static String dump(final String url) {
        URI uri = null;
        try {
            // A malformed url leaves uri null, and that null is what TextDumpHelper.dump receives.
            uri = new URI(url);
        } catch (URISyntaxException e) {
            //Ignore bad uri's
        }
        return TextDumpHelper.dump(uri);
    }

    private static String encode(final String content, final String charset) {
        try {
            return URLEncoder.encode(content, charset);
        } catch (UnsupportedEncodingException problem) {
            // The exception is rethrown unchecked; format only passes UTF-8, which every Java
            // platform must support.
            throw new IllegalArgumentException(problem);
        }
    }

    /**
     * Names and values are encoded with URLEncoder and joined as name=value pairs separated by &,
     * and a null value becomes empty. For example, [(q, a b), (x, null)] gives q=a+b&x=.
     */
    private static String format(final List<? extends UrlPair> parameters, final String charset) {
        final StringBuilder result = new StringBuilder();
        for (final UrlPair parameter : parameters) {
            final String encodedName = encode(parameter.getName(), charset);
            final String value = parameter.getValue();
            final String encodedValue = value != null ? encode(value, charset) : EMPTY_STRING;
            if (result.length() > 0) {
                result.append(PARAMETER_SEPARATOR);
            }
            result.append(encodedName);
            result.append(NAME_VALUE_SEPARATOR);
            result.append(encodedValue);
        }
        return result.toString();
    }

    public static String getAnchor(String url) {
        String result = "";

        if (url != null) {
            // Everything after the first '#' is returned, so x#a#b gives a#b; a url without '#',
            // or a null url, gives an empty string.
            int indexOf = url.indexOf('#');

            if (indexOf != -1) {
                result = url.substring(indexOf + 1);
            }
        }
        return result;
    }



    public static Uri getParametrizedUri(final String url,
                                         final Map<String, String> params,
                                         final boolean replace) {
        // Null params give null rather than a Uri; otherwise the parameter order follows the map's
        // iteration order.
        if (params == null)
            return null;
        else
            return getParametrizedUri(url, hashMapToHttpParams(params), replace);
    }

    /*
    Create url parsed from Map<>
     */
    public static String getParametrizedUrl(final Map<String, String> params, final boolean replace) {
        // The caller's map is modified: the url entry is removed so it does not also become a
        // query parameter.
        String url = params.get(URL_TAG);
        params.remove(URL_TAG);
        return getParametrizedUrl(url, params, replace);
    }

    /*
    Create List<> of pairs, from String like "name=value"
     */
    private static List<UrlPair> getQueryList(String query) {
        if (query == null || query.length() == 0) return null;

        String[] split = query.split(PARAMETER_SEPARATOR);
        List<UrlPair> result = new ArrayList<UrlPair>();

        for (String param : split) {
            // Entries that UrlPair reports as invalid are dropped; the names and values of the
            // rest are percent-decoded with Uri.decode.
            UrlPair pair = UrlPair.convertToUrlPair(param);
            if (pair.isValid()) {
                result.add(UrlPair.createUrlPair(Uri.decode(pair.getName()), Uri.decode(pair.getValue())));
            }
        }
        return result;
    }

    public static Map<String, String> getQueryMap(String query) {
        // The query must be non-null, and every param must contain '=', or index 1 below is out of
        // range. The -1 limit keeps empty values, so a=&b=2 gives {a="", b="2"}. For a=b=c only b
        // is kept, values are not decoded, and a repeated name keeps its last value.
        String[] params = query.split(PARAMETER_SEPARATOR);
        Map<String, String> map = new HashMap<String, String>();
        for (String param : params) {
            String name = param.split(NAME_VALUE_SEPARATOR)[0];
            String value = param.split(NAME_VALUE_SEPARATOR, -1)[1];
            map.put(name, value);
        }
        return map;
    }

    public static List<String> getUrlPathSegmentList(String url) {
        // Segments come from Uri.getPathSegments and are copied into a new list that the caller
        // may modify.
        Uri uri = Uri.parse(url);
        List<String> result = new ArrayList<String>();
        List<String> pathSegment = uri.getPathSegments();
        if(pathSegment != null)
            result.addAll(pathSegment);

        return result;
    }

    public static List<UrlPair> getUrlQueryList(String url) {
        // The list starts empty and mutable, so addParameter can append to it even when the url
        // has no query or cannot be parsed.
        List<UrlPair> result = new ArrayList<UrlPair>();
        try {
            URI initialUri = new URI(url);
            // Pairs come from URI.getRawQuery(), are percent-decoded after splitting, and are
            // encoded again by format when rebuilt.
            List<UrlPair> queryList = getQueryList(initialUri.getRawQuery());
            if (queryList != null) {
                result = queryList;
            }
        } catch (URISyntaxException e) {
            return result;
        }
        return result;
    }

    /*
    Convert map entries to a list of url pairs
     */
    private static List<UrlPair> hashMapToHttpParams(final Map<String, String> params) {
        final List<UrlPair> queryParams = new ArrayList<UrlPair>(params.size());

        for (Map.Entry<String, String> entry : params.entrySet()) {
            queryParams.add(UrlPair.createUrlPair(entry.getKey(), entry.getValue()));
        }
        return queryParams;
    }

    public static String makeNotNull(String url) {
        if (url == null) {
            url = "";
        }
        AppLogger.d(TAG, "makeNotNull: " + url);
        return url;
    }

    private static boolean removeParameter(String name, List<UrlPair> queryList) {
        boolean res = false;
        // Only the first match is removed before breaking, because removing inside a for-each and
        // then continuing would throw ConcurrentModificationException; addParameter loops to
        // remove the rest.
        for (UrlPair pair : queryList) {
            if (pair.getName().equals(name)) {
                queryList.remove(pair);
                res = true;
                break;
            }
        }
        return res;
    }

    public static Uri getParametrizedUri(final String url, List<UrlPair> params,
            final boolean replace) {
        return createParamUri(url, params, replace);
    }

    public static String getParametrizedUrl(final String uri,
                                            final List<UrlPair> params,
                                            final boolean replace) {
        Uri uriWithParams = createParamUri(uri, params, replace);
        // The result is null when createParamUri could not parse or build the url.
        if (uriWithParams == null)
            return null;
        return uriWithParams.toString();
    }

    public static String getParametrizedUrl(final String uri,
                                            final Map<String, String> params,
                                            final boolean replace) {
        if (params == null)
            return null;
        else
            return getParametrizedUrl(uri, hashMapToHttpParams(params), replace);
    }
}
