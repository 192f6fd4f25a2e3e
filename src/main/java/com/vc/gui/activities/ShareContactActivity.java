/*
 * Declares a screen that adds nothing to TCBaseActivity and inherits its lifecycle handling.
 */
package com.vc.gui.activities;

public class ShareContactActivity extends TCBaseActivity
{
}
