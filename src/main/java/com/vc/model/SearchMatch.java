/*
 * Records one search hit: the character range that matched and whether it came from an id, a
 * display name or a phone.
 */
package com.vc.model;

public class SearchMatch
{
    public SearchMatchType matchType;
    public int firstCharIndex, lastCharIndex;

    public SearchMatch(int firstCharIndex, int lastCharIndex, SearchMatchType matchType)
    {
        this.firstCharIndex = firstCharIndex;
        this.lastCharIndex = lastCharIndex;
        this.matchType = matchType;
    }



    public enum SearchMatchType
    {
        BY_ID,
        BY_DISPLAY_NAME,
        BY_PHONE
    }
}
