/*
 * Pairs an encryption key string with a second string that names its key type.
 */
package com.vc.events

class EventReceivedEncryptionKey(val encryptionKey : String, val keyType : String)
