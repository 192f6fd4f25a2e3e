/*
 * Picks a push provider from a fixed, ordered list of helpers. findActiveService returns the first
 * helper whose isAvailable is true and posts an EventPushServiceAvailable saying whether one was
 * found. getServiceByTokenType looks a helper up only by tokenType and does not check
 * availability.
 */
package com.prilavel.push_notification.util

import com.prilavel.push_notification.token.IServiceHelper
import com.prilavel.push_notification.token.TokenType
import com.prilavel.service.fcm.FcmServiceHelper
import com.prilavel.service.huawei.HmsServiceHelper
import com.prilavel.service.rustore.RuStoreServiceHelper
import com.vc.events.system.EventPushServiceAvailable
import org.greenrobot.eventbus.EventBus

/**
 * The list order sets priority: when several helpers are available, the earliest one wins.
 */
private val services = listOf(
    FcmServiceHelper,
    HmsServiceHelper,
    RuStoreServiceHelper
)

suspend fun findActiveService(): IServiceHelper? {
    for (service in services) {
        if (service.isAvailable()) {
            EventBus.getDefault().post(EventPushServiceAvailable(true))
            return service
        }
    }
    // This is reached only when no helper is available, so each completed call posts exactly one
    // event.
    EventBus.getDefault().post(EventPushServiceAvailable(false))
    return null
}

fun getServiceByTokenType(type: TokenType): IServiceHelper? =
    services.find { it.tokenType == type }
