/*
 * Subclass of com.vc.utils.LibUtils in this package that adds no members.
 */
package com.prilavel.utils;

public class LibUtils extends com.vc.utils.LibUtils {
}
