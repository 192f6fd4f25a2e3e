/*
 * Declares three load-task values that carry no data or behavior.
 */
package com.vc.data.enums;

public enum  LoadItemTask {
    NONE,
    UPDATE,
    GET_MORE
}
