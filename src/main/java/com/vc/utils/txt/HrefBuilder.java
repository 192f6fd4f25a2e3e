package com.vc.utils.txt;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * HTML links: the anchor text, and the same parsed into a clickable Spanned.
 */
public final class HrefBuilder {

    private HrefBuilder() {
    }

    /** <a href="url">text</a>, with the text and the url escaped for HTML. */
    public static String getHtmlHref(String url, String text) {
        return "<a href=\"" + TextUtils.htmlEncode(url) + "\">" + TextUtils.htmlEncode(text) + "</a>";
    }

    public static Spanned getHref(String url, String text) {
        return Html.fromHtml(getHtmlHref(url, text), Html.FROM_HTML_MODE_COMPACT);
    }
}
