/*
 * Adds nothing to TCBaseActivity, so it inherits all of its behaviour unchanged.
 */
package com.vc.gui.activities;

public class EditColorActivity extends TCBaseActivity {
}
