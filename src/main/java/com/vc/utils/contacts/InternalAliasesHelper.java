/*
 * Turns contacts into two parallel arrays, aliases and display names, where index i of the names
 * belongs to index i of the aliases. Emails get the "#mailto:" prefix; phone numbers are first
 * normalized by ContactNormalizer, then reduced to digits, '#' and '*' and prefixed with '+'.
 */
package com.vc.utils.contacts;

import android.text.TextUtils;
import android.util.Pair;

import com.vc.data.contacts.common.Contact;

import java.util.ArrayList;
import java.util.HashSet;

import unnamed.DebugLogger;

public class InternalAliasesHelper {
    
    public static final String EMAIL_PREFIX = "#mailto:";
    public static final char PHONE_PREFIX = '+';
    private static final char[] ALLOWED_CHARS = "0123456789#*".toCharArray();
    private static final int HARD_NUMBER_VALIDATION_MIN_LENGTH = 7;
    private static final boolean HARD_NUMBER_VALIDATION = false;

    public static Pair<String[], String[]> createAliases(ArrayList<Contact> contacts, String countryIso, boolean uniqueValuesOnly) {
        // Mutates the caller's contacts: invalid numbers are removed from them before any alias is
        // built.
        ContactNormalizer.normalizeOrDropNumbers(contacts, countryIso);
        
        final ArrayList<String> aliases = new ArrayList<String>();
        final ArrayList<String> aliaseNames = new ArrayList<String>();
        String rawAlias;
        String name;
        HashSet<String> emails;
        HashSet<String> numbers;
        for (Contact contact : contacts) {
            name = contact.getDisplayName();
            emails = contact.getEmailList();
            numbers = contact.getPhoneNumberList();
            for (String email : emails) {
                if (!TextUtils.isEmpty(email)) {
                    rawAlias = toInternalEmailFormat(email);
                } else {
                    DebugLogger.d("Empty data not allowed");
                    // One empty email aborts the whole call with null instead of skipping that
                    // entry.
                    return null;
                }
                // With uniqueValuesOnly, a repeated alias keeps the name of the first contact that
                // produced it; the check is a linear search of the list.
                if (uniqueValuesOnly && aliases.contains(rawAlias)) {
                    continue;
                } else {
                    aliases.add(rawAlias);
                    aliaseNames.add(name);
                }
            }
            for (String number : numbers) {
                // Example: "+1 650-253-0000" keeps "16502530000" and gets the '+' back, giving
                // "+16502530000". An empty or null result is skipped.
                rawAlias = toInternalPhoneNumberFormat(number);
                if (!TextUtils.isEmpty(rawAlias)) {
                    if (uniqueValuesOnly && aliases.contains(rawAlias)) {
                        continue;
                    } else {
                        aliases.add(rawAlias);
                        aliaseNames.add(name);
                    }
                }
            }
        } // end of contacts
        
        final String[] aliasesArray = aliases.toArray(new String[aliases.size()]);
        final String[] aliasesNames = aliaseNames.toArray(new String[aliaseNames.size()]);
        // Both arrays have equal length because every add to one list is paired with an add to the
        // other.
        return new Pair<String[], String[]>(aliasesArray, aliasesNames);
    }
    
    public static Pair<String[], String[]> createAliases(ArrayList<Contact> contacts, String countryIso) {
        return createAliases(contacts, countryIso, false);
    }

    private static String toInternalPhoneNumberFormat(String number) {
        if (!TextUtils.isEmpty(number)) {
            final StringBuilder sb = new StringBuilder();
            for (char rawChar : number.toCharArray()) {
                for (char allowedChar : ALLOWED_CHARS) {
                    if (rawChar == allowedChar) {
                        sb.append(rawChar);
                        break;
                    }
                }
            }
            if (sb.length() > 0) {            
                // The prefix is added only when a character survived, so a number with no allowed
                // characters yields "" and is skipped by the caller.
                sb.insert(0, PHONE_PREFIX);
            }
            return sb.toString();
        } else {
            DebugLogger.d("Empty data number not allowed");
            return null;
        }
    }
    
    private static String toInternalEmailFormat(String alias) {
        return EMAIL_PREFIX + alias;
    }
}
