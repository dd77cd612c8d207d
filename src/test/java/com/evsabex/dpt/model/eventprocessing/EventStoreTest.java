/*
 * Exercises EventStore on a new Robolectric database using TitleEdited events, whose titles label
 * the events in the assertions. Covers existence checks, listing per entity and unsynced events,
 * marking events synced by storing them again with a tracking tag, and reverting one tag.
 */
package com.evsabex.dpt.model.eventprocessing;

import com.evsabex.dpt.DrumPracticeTrackerDbHelper;
import com.evsabex.dpt.model.exercise.events.TitleEdited;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {
    private static String titles(List<Event> events) {
        List<String> titles = new ArrayList<>();
        for (Event e : events) {
            titles.add(((TitleEdited) e).title);
        }
        return titles.toString();
    }

    /**
     * One entity's events come oldest first whatever the storing order; unsynced ones are listed
     * for sync; reverting a failed commit's tag makes only its events unsynced again.
     */
    @Test
    public void queriesOrderSyncStateAndRevertByTag() throws InterruptedException {
        EventStore store = new EventStore(new DrumPracticeTrackerDbHelper(RuntimeEnvironment.getApplication()));
        assertFalse(store.hasAny());
        UUID entity = UUID.randomUUID();
        Event first = new TitleEdited(entity, "first");
        // The short sleeps give the three events distinct creation times; they are then stored
        // newest first, so the listings show order by creation, not by storing.
        Thread.sleep(5);
        Event second = new TitleEdited(entity, "second");
        Thread.sleep(5);
        Event other = new TitleEdited(UUID.randomUUID(), "other");
        store.store(other);
        store.store(second);
        store.store(first);

        assertTrue(store.hasAny());
        assertTrue(store.exists(first.id));
        assertEquals("[first, second]", titles(store.findAllByEntity(entity)));
        assertEquals("[first, second, other]", titles(store.findAllNotSynced()));

        UUID failed = UUID.randomUUID();
        first.synced(failed);
        second.synced(failed);
        other.synced(UUID.randomUUID());
        // Storing an event again updates its row instead of adding one: the entity still has two
        // events afterwards.
        store.store(first);
        store.store(second);
        store.store(other);
        assertFalse(store.hasNotSynced());
        assertEquals(2, store.findAllByEntity(entity).size());
        assertEquals("[]", titles(store.findAllNotSynced()));

        // Only events carrying the failed tag become unsynced again; "other" keeps its own tag and
        // stays synced.
        store.revertByTrackingTag(failed.toString());
        assertTrue(store.hasNotSynced());
        assertEquals("[first, second]", titles(store.findAllNotSynced()));
    }
}
