/*
 * Empty class with no fields or methods.
 */
package com.prilavel.videochat;

public class DataBindingTriggerClass { }
