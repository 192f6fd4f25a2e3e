/*
 * Runs the Kotlin suspend function findActiveService from Java by blocking on it with runBlocking.
 * The test checks that, with no push service available, it returns null and posts an
 * EventPushServiceAvailable whose Active is false. It then checks which helper singleton each
 * token type maps to.
 */
package com.prilavel.push_notification.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.prilavel.push_notification.token.TokenType;
import com.prilavel.service.fcm.FcmServiceHelper;
import com.prilavel.service.huawei.HmsServiceHelper;
import com.vc.events.system.EventPushServiceAvailable;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

public class PushServiceFinderTest {

    /**
     * Filled by onEvent. Only index 0 is read, so the first event posted is the one checked.
     */
    private final List<EventPushServiceAvailable> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(EventPushServiceAvailable event) {
        posted.add(event);
    }

    @Test
    public void withNoPushServiceAvailableNoneIsActiveAndTheAppIsTold() throws InterruptedException {
        EventBus.getDefault().register(this);
        try {
            // The lambda receives the scope and the continuation, and passes the continuation as
            // the suspend function's hidden last parameter.
            Object active = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> PushServiceFinderKt.findActiveService(continuation));
            assertNull(active);
            assertFalse(posted.get(0).Active);
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving this instance
            // subscribed to the shared default bus.
            EventBus.getDefault().unregister(this);
        }
        assertSame(FcmServiceHelper.INSTANCE, PushServiceFinderKt.getServiceByTokenType(TokenType.GOOGLE));
        assertSame(HmsServiceHelper.INSTANCE, PushServiceFinderKt.getServiceByTokenType(TokenType.HUAWEI));
    }
}
