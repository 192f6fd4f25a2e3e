/*
 * Single-method callback that hands a list of selected user strings to its implementer.
 */
package com.vc.gui.logic;

import java.util.List;

public interface UserSelectedCallback {
    void onSelected(List<String> users);
}
