package com.vk.push.core.filedatastore

/**
 * Stand-in for the VK push SDK's FileDataStore (the SDK is not served): one value kept in a file.
 * Only the interface is needed: the app's FlowableFileDataStoreImpl wraps a store it is handed.
 * A read of no stored value throws NoValueException; a failed read or write, ReadException or
 * WriteException.
 */
interface FileDataStore<T> {
    suspend fun read(): T

    suspend fun write(value: T): Boolean

    suspend fun edit(transform: (T) -> T): Boolean

    suspend fun clear(): Boolean
}
