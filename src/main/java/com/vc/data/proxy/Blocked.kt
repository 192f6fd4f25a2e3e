/*
 * Singleton ChangeState value; as a data object it prints as Blocked.
 */
package com.vc.data.proxy

public data object Blocked : ChangeState
