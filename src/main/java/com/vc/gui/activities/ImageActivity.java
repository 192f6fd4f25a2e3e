/*
 * Empty subclass of TCBaseActivity; all of its behaviour comes from the base class.
 */
package com.vc.gui.activities;

public class ImageActivity extends TCBaseActivity {
}
