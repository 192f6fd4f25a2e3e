/*
 * Makes the shared utility base class available in this package without adding any members.
 */
package com.prilavel.utills;

public class LibUtils extends com.vc.utils.LibUtils {
}
