/*
 * Subclasses the shared conference settings activity without adding or changing any behavior.
 */
package com.prilavel.gui.activities;

public class ConferenceSettings extends com.vc.gui.activities.ConferenceSettings {}
