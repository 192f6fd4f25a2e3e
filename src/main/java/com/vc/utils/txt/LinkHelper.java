/*
 * Recognizes and builds conference and profile links in chat and search text. A conference ID is a
 * path segment like /c/room1, matched by CID_REGEX. buildConfLinkFrom combines the web URL and CID
 * checks to turn user input into an https link, taking the server domain from the native manager
 * when the input names none.
 */
package com.vc.utils.txt;

import android.util.Patterns;

import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.util.regex.Pattern;

public class LinkHelper {

	/**
	 * A separator character such as / or \, then c or C, another separator, then a letter or digit
	 * and anything after it.
	 */
	private static final String CID_REGEX = "[\\\\|/][cC][\\\\|/][\\p{L}|\\p{N}].*";
	private static final String CONF_PATH_REGEX = "[\\\\|/][cC][\\\\|/]";
	private static final String TAG = "LinkHelper";
	public static final String[] protocols = {"visicall:","prilavel:","vzochat:","conferendo:"};

	// Common "@" "#" URLs

	public static String allMentionUrl(String messageText) {
		return "<a href=\"prilavel:#chat:@all" + "\">" + messageText + "</a>";
	}

	public static String newProfileUrl(String callId, String label) {
		return "<a href=\"prilavel:" + callId + "&do=profile" + "\">" + label + "</a>";
	}

	public static boolean findCid(String url) {
		if (url != null) {
			for (int start = 0, n = url.length(), cp; start < n; start += Character.charCount(cp)) {
				cp = url.codePointAt(start);
				if (!Character.isWhitespace(cp))
					return Pattern.compile(CID_REGEX).matcher(url).find();
			}
		}
		return false;
	}

	private static String getLinkFromCid(String cid) {
		if (cid != null) {
			for (int start = 0, n = cid.length(), cp; start < n; start += Character.charCount(cp)) {
				cp = cid.codePointAt(start);
				if (!Character.isWhitespace(cp)) {
					String email;
					String id;
					if (cid.contains("@")) {
						String[] split = cid.split("[@#]", 3);
						if (split.length < 2) {
							return null;
						}
						id = split[0];
						email = split[1];
					} else {
						email = VCEngine.getManagers().getAppLogic().getJniManager().GetDomain();
						id = cid;
					}
					return "https://" + email + id;
				}
			}
		}
		return null;
	}

	public static boolean isValidConfUrl(String trim) {
		if (trim != null) {
			for (int start = 0, n = trim.length(), cp; start < n; start += Character.charCount(cp)) {
				cp = trim.codePointAt(start);
				if (!Character.isWhitespace(cp))
					return isValidWebUrl(trim) && findCid(trim);
			}
		}
		return false;
	}

	public static boolean isValidWebUrl(String url) {
		Pattern WEB_URL = Patterns.WEB_URL;
		// Lowercases the input and requires the whole of it to match Android's WEB_URL pattern;
		// url must not be null.
		return WEB_URL.matcher(url.toLowerCase()).matches();
	}

	public static boolean isValidCID(String url) {
		if (url != null) {
			for (int start = 0, n = url.length(), cp; start < n; start += Character.charCount(cp)) {
				cp = url.codePointAt(start);
				// An anchored full match, so the input must begin with the separator: "/c/room1"
				// is a CID, "host/c/room1" is not.
				if (!Character.isWhitespace(cp))
					return Pattern.compile("^" + CID_REGEX).matcher(url).matches();
			}
		}
		return false;
	}

	public static String buildConfLinkFrom(String queryString) {
		if (queryString != null) {
			for (int start = 0, n = queryString.length(), cp; start < n; start += Character.charCount(cp)) {
				cp = queryString.codePointAt(start);
				if (!Character.isWhitespace(cp)) {
					String query = queryString.trim().replace("\\", "/");
					if (isValidWebUrl(query)) {
						return findCid(query) ? query : null;
					} else if (isValidCID(query)) {
						return getLinkFromCid(query);
					}
					return "https://" + VCEngine.getManagers().getAppLogic().getJniManager().GetDomain() + "/c/" + query;
				}
			}
		}
		return null;
	}

	/** Whether the text holds a shared-contact link (see newProfileUrl). */
	public static boolean hasProfileAction(String text) {
		return text != null && text.contains("&do=profile");
	}

	public static String getShareContact(String url) {
		// Returns the part between the protocol prefix and the first "&"
		if (url.contains("prilavel:")) {
			try {
				url = url.replace("prilavel:", "");
				return url.substring(0, url.indexOf("&"));
			} catch (Exception e) {
				AppLogger.w(TAG, e.getMessage());
			}
		}
		return "";
	}

	public static boolean hasProtocol(String url) {
		if (url != null) {
			url = url.trim();
			// Leading whitespace is trimmed first, and the prefix match against protocols is
			// case-sensitive.
			for (int i = 0, n = url.length(); i < n; i += Character.charCount(url.codePointAt(i))) {
				if (!Character.isWhitespace(url.codePointAt(i))) {
					for (String protocol : protocols) {
						if (url.startsWith(protocol))
							return true;
					}
					return false;
				}
			}
		}
		return false;
	}

	public static boolean isValidIp(String url) {
		return Patterns.IP_ADDRESS.matcher(url.toLowerCase()).matches();
	}

	/** A message's first web address (url stays null when the text holds none). */
	public static ChatMsgLink getLinks(String text) {
		ChatMsgLink link = new ChatMsgLink();
		java.util.regex.Matcher matcher = text == null ? null : Patterns.WEB_URL.matcher(text);
		if (matcher != null && matcher.find()) {
			link.url = matcher.group();
		}
		return link;
	}

	public static class ChatMsgLink {
		public String url;
	}
}
