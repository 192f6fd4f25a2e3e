package com.prilavel.tv.gui.model;

/**
 * One entry of a TV call's additional menu (a camera to switch to): its label, an icon resource
 * (0 for none), whether it is the selected entry and whether it is the saved default.
 */
public class AdditionalMenuItem {
    private final String itemName;
    private final int iconRes;
    private boolean selected;
    private boolean isDefault;

    public AdditionalMenuItem(String itemName, int iconRes) {
        this.itemName = itemName;
        this.iconRes = iconRes;
    }

    public String getItemName() {
        return itemName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
