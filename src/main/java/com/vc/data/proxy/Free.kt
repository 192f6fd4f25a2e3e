/*
 * Singleton ChangeState value; as a data object it prints as Free.
 */
package com.vc.data.proxy

public data object Free : ChangeState
