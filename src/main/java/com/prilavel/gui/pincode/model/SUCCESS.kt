/*
 * The successful authentication outcome, a singleton subtype of AuthResult.
 */
package com.prilavel.gui.pincode.model

data object SUCCESS : AuthResult()
