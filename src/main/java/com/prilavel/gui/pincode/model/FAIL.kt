/*
 * The failed result of an authentication, as one shared AuthResult instance.
 */
package com.prilavel.gui.pincode.model

data object FAIL : AuthResult()
