/*
 * Checks that LinkValidator.clearLink strips a mailto: prefix and an &do= action suffix from a
 * copied link, and returns an ordinary https address unchanged.
 */
package com.prilavel.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LinkValidatorTest {

    @Test
    public void aCopiedChatLinkLosesEveryProtocolAndActionMarker() {
        LinkValidator validator = new LinkValidator();
        assertEquals("user@example.org", validator.clearLink("mailto:user@example.org"));
        assertEquals("//srv/c/42", validator.clearLink("//srv/c/42&do=profile"));
        assertEquals("https://example.org/page", validator.clearLink("https://example.org/page"));
    }
}
