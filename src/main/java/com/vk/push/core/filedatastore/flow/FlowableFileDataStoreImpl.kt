/*
 * Wraps a FileDataStore so its value can be observed as a flow, while reads and storage go to the
 * wrapped store. Each change is pushed into a shared flow that replays the latest value. The
 * stored value is read again whenever collectors appear after there were none.
 */
package com.vk.push.core.filedatastore.flow

import com.vk.push.core.filedatastore.FileDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

public class FlowableFileDataStoreImpl<T>(
    private val original: FileDataStore<T>,
    scope: CoroutineScope,
) : FlowableFileDataStore<T>, FileDataStore<T> by original {
    /**
     * Built on first use, so no watcher is launched in the scope until flow or a writing call
     * touches it.
     */
    private val valueFlow = lazy {
        // Subscriber counts such as 0,1,2,0,1 become true only at each step from zero to one, so
        // read runs only when the first collector arrives.
        MutableSharedFlow<T?>(replay = 1).also { sharedFlow ->
            // Reacts to collectors appearing or disappearing; the stored value is pushed when someone subscribes.
            sharedFlow.subscriptionCount
                .map { count -> count != 0 }
                .distinctUntilChanged()
                .onEach { hasSubscribers -> if (hasSubscribers) sharedFlow.emit(read()) }
                .launchIn(scope)
        }
    }

    /**
     * Equal values in a row, such as the replayed value and the re-read on subscribe, reach
     * collectors once.
     */
    override fun flow(): Flow<T?> = valueFlow.value.distinctUntilChanged()

    /**
     * Emits only when the write returns true, so collectors see only values that were stored.
     */
    override suspend fun write(value: T): Boolean = original.write(value).also { if (it) valueFlow.value.emit(value) }

    /**
     * Emits a fresh read after the edit, whatever its result.
     */
    override suspend fun edit(transform: (T) -> T): Boolean =
        original.edit(transform).also { valueFlow.value.emit(read()) }

    override suspend fun clear(): Boolean = original.clear().also { if (it) valueFlow.value.emit(null) }
}

/**
 * The default scope runs on the IO dispatcher and is created anew on each call.
 */
public fun <T> FileDataStore<T>.flowableFileDataStore(
    scope: CoroutineScope = CoroutineScope(Dispatchers.IO),
): FlowableFileDataStore<T> {
    return FlowableFileDataStoreImpl(this, scope)
}
