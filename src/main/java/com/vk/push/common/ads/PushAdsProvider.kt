package com.vk.push.common.ads

import ru.rustore.sdk.core.tasks.Task

import com.vk.push.common.analytics.AnalyticsSenderProvider
import com.vk.push.common.component.PushTokenComponent
import com.vk.push.common.component.TopicComponent
import com.vk.push.common.logger.LoggerProvider
import com.vk.push.common.messaging.interceptor.PushInterceptorStoreProvider
import com.vk.push.common.token.OnNewPushTokenListenerStoreProvider

/**
 * Интерфейс коммуникаций между компонентами
 */
interface PushAdsProvider {

    /**
     * Метод для включения или выключения пушей для рекламы
     *
     * @param [enabled] Признак включения
     * @return [Task]
     */
    fun setEnabled(enabled: Boolean): Task<Unit>

    /**
     * Связывает компоненты для обработки пушей
     *
     * @param provider Объект, чьи методы будут использованы для связывания компонентов
     */
    fun <T> bind(provider: T) where T : PushInterceptorStoreProvider,
                                    T : TopicComponent,
                                    T : PushTokenComponent,
                                    T : OnNewPushTokenListenerStoreProvider,
                                    T : AnalyticsSenderProvider,
                                    T : LoggerProvider
}
