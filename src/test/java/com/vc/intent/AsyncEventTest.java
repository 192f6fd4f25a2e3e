/*
 * The test registers itself on the default EventBus as a sticky String subscriber. It checks that
 * AsyncEvent.Post delivers at once, and that PostSticky with force removal leaves only the newest
 * sticky String for a subscriber that registers later. tearDown unregisters and removes all sticky
 * events, so nothing from one test is replayed into the next.
 */
package com.vc.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The engine hands every posted event back to AsyncEvent.Post, which puts it on the app's EventBus. */
@RunWith(RobolectricTestRunner.class)
public class AsyncEventTest {
    /**
     * Events are added in the order they are delivered.
     */
    private final List<Object> received = new ArrayList<>();

    @Subscribe(sticky = true)
    public void on(String event) {
        received.add(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void postReachesSubscribers() {
        EventBus.getDefault().register(this);
        AsyncEvent.Post("hello");
        // This runs right after the post, so it needs delivery on the posting thread before Post
        // returns, which is EventBus's default POSTING mode.
        assertEquals(List.of("hello"), received);
    }

    @Test
    public void stickyPostWithForceRemoveKeepsOnlyTheNewest() {
        AsyncEvent.PostSticky("first", true);
        AsyncEvent.PostSticky("second", true);
        assertSame("second", EventBus.getDefault().getStickyEvent(String.class));
        // Registering after both posts replays the current sticky String, so receiving only
        // "second" shows that "first" was removed.
        EventBus.getDefault().register(this);
        assertEquals(List.of("second"), received);
    }
}
