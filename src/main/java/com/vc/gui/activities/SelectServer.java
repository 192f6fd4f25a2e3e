package com.vc.gui.activities;

/**
 * Host of the server choice screen; the brand subclass holds the form.
 */
public class SelectServer extends TCBaseActivity
{
}
