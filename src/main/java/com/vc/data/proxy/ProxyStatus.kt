/*
 * Two-valued proxy status, ON or OFF, held in the status field of ProxyState.
 */
package com.vc.data.proxy

enum class ProxyStatus {
    ON,
    OFF
}
