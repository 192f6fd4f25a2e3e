/*
 * Overrides setTheme only to call the TCBaseActivity version unchanged.
 */
package com.vc.gui.activities;

public class EditThemeActivity extends TCBaseActivity {

    @Override
    public void setTheme() {
        super.setTheme();
    }
}
