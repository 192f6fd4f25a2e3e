/*
 * Declares an empty class with no fields or methods.
 */
package com.vc.gui.views;

public class ConferencePagesFragment {
}
