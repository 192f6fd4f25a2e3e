/*
 * Extends a file data store so its current value can be observed.
 */
package com.vk.push.core.filedatastore.flow

import com.vk.push.core.filedatastore.FileDataStore
import kotlinx.coroutines.flow.Flow

public interface FlowableFileDataStore<T> : FileDataStore<T> {

    public fun flow(): Flow<T?>
}
