/*
 * Normalizes phone numbers with libphonenumber: a contact's numbers are rewritten in international
 * format with invalid ones removed, and a single number becomes E.164 or an empty string. Two
 * string helpers rewrite rtsp search input and strip a call prefix from a peer string.
 */
package com.vc.utils.contacts;

import com.vc.data.contacts.common.Contact;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;
import java.util.HashSet;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

public class ContactNormalizer {

    private static final String TAG = ContactNormalizer.class.getSimpleName();
    
    private static final PhoneNumberUtil PHONE_UTIL = PhoneNumberUtil.getInstance();
    private static final int MIN_PHONE_NUMBER_LENGTH = 5;

	private static final String RTSP_PREFIX = "#rtsp:";
	private static final String RTSP_PREFIX_CUT = "rtsp:";
	private static final String SYMBOL_FOR_REPLACEMENT = "%2f";
	private static final String SYMBOL_FOR_REGEX = "/";

	private static final boolean PRINT_LOG = false;

	public static String mapSearchInputIfNeed(String input) {
		String result;
		if(input.startsWith(RTSP_PREFIX_CUT)) {
			// replace changes every occurrence of "rtsp:", not just the leading one.
			result = input.replace(RTSP_PREFIX_CUT, RTSP_PREFIX);
		} else {
			result = input;
		}

		if(result.startsWith(RTSP_PREFIX) && result.contains(SYMBOL_FOR_REGEX)) {
			// replaceFirst and replaceAll take a regex; "/" is literal there, and the first "//"
			// is removed wherever it occurs.
			result = result.replaceFirst(SYMBOL_FOR_REGEX + SYMBOL_FOR_REGEX, "");
			result = result.replaceAll(SYMBOL_FOR_REGEX, SYMBOL_FOR_REPLACEMENT);
		}

		return result;
	}

    public static void normalizeOrDropNumber(Contact contact, String countryIso) {
        final HashSet<String> phones = new HashSet<>();
        // Reading into a new set drops exact duplicate strings and lets the loop run over the set
        // after the contact's phones are cleared; order is not kept.
        phones.addAll(contact.getPhoneNumberList());
        contact.clearPhones();
        String pretifiedPhone;
        for (String phone : phones) {
            pretifiedPhone = null;
            PhoneNumber parsedNumber = null;
            try {
                // countryIso is the default region for numbers written without "+"; a parse
                // failure is only logged and the number is dropped.
                parsedNumber = PHONE_UTIL.parse(phone, countryIso);
            } catch (NumberParseException e) {
                AppLogger.e(TAG, "not a number");
            }
            if (parsedNumber != null && PHONE_UTIL.isValidNumber(parsedNumber)) {
                // For example "6502530000" with region "US" becomes "+1 650-253-0000".
                pretifiedPhone = PHONE_UTIL.format(parsedNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
            }
            if (pretifiedPhone != null) {
                contact.addPhoneNumber(pretifiedPhone);
            }
        }
    }
    
    public static void normalizeOrDropNumbers(ArrayList<Contact> contacts, String countryIso) {
        for (Contact contact : contacts) {
            normalizeOrDropNumber(contact, countryIso);
        }
    }

    /**
     * E.164 normalization. Numbers not longer than MIN_PHONE_NUMBER_LENGTH are returned
     * unchanged unless allowLessThanMinimum is set; invalid numbers give an empty string.
     */
    public static String normalizeOrDropPhoneNumber(String rawNumber, String countryIso, boolean allowLessThanMinimum) {
        // A number of five or fewer characters, such as "12345", is returned as is; with
        // allowLessThanMinimum it is parsed like any other.
        if (!allowLessThanMinimum && rawNumber.length() <= MIN_PHONE_NUMBER_LENGTH) {
            return rawNumber;
        }
        String preatifiedPhone = "";
        PhoneNumber parsedNumber = null;
        try {
            parsedNumber = PHONE_UTIL.parse(rawNumber, countryIso);
        } catch (NumberParseException e) {
            AppLogger.e(TAG, "not a number");
        }
        if (parsedNumber != null && PHONE_UTIL.isValidNumber(parsedNumber)) {
            // For example "6502530000" with region "US" gives "+16502530000".
            preatifiedPhone = PHONE_UTIL.format(parsedNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
        }
        return preatifiedPhone;
    }

    public static String normalizeOrDropPhoneNumber(String rawNumber, String countryIso) {
	    return normalizeOrDropPhoneNumber(rawNumber, countryIso, false);
    }

	public static String trimCallPrefix(String prefix, String peer) {
		String result = peer;
		// Trimming happens only after a strip, so "call: 42" with prefix "call:" gives "42" while
		// an unmatched peer keeps its spaces; an empty prefix always matches and just trims.
		if(peer.startsWith(prefix)) {
			result = peer.substring(prefix.length());
			result = result.trim();
		}
		return result;
	}
}
