package com.vc.interfaces;

/**
 * fragment have ability to use updateGroup()
 */
public interface IEditGroupFragment {
    /**
     * Asks the fragment to refresh its group.
     */
    void updateGroup();
}
