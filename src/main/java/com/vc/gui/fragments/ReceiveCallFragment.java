/*
 * Subclasses CallFragment without adding or overriding any member, so it behaves just like its
 * parent.
 */
package com.vc.gui.fragments;

public class ReceiveCallFragment extends CallFragment {

}
