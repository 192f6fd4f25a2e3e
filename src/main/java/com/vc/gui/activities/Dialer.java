package com.vc.gui.activities;

/**
 * Host of the dialer screen; the brand subclass sets its layout in onCreateImpl.
 */
public class Dialer extends TCBaseActivity
{
}
