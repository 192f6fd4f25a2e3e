/*
 * Empty Serializable base type that the chat extension info classes extend.
 */
package com.vc.jnilib.chat;

import java.io.Serializable;

public class JniExtInfo implements Serializable {
}
