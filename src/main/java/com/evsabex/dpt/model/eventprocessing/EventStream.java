/*
 * Base for entities whose state changes only through events. Subclasses register one applier per
 * event class. applyChanges runs the applier and queues the event as pending, while load replays
 * an event without queueing it.
 */
package com.evsabex.dpt.model.eventprocessing;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class EventStream {
    private List<Event> pendingEvents = new ArrayList<>();
    private HashMap<Type, Applier> appliers = new HashMap<>();

    public EventStream() {
        // Runs in this constructor, before any subclass fields are initialized.
        registerAppliers();
    }

    private void rise(Event event) {
        pendingEvents.add(event);
    }

    protected void apply(Event event) {
        Class eventClass = event.getClass();

        // Matched by exact class. Events with no applier are ignored.
        if (appliers.containsKey(eventClass)) {
            appliers.get(eventClass).apply(event);
        }
    }

    protected void applyChanges(Event event) {
        apply(event);
        rise(event);
    }

    public void clearEvents() {
        pendingEvents.clear();
    }

    public List<Event> getPendingEvents() {
        // Returns the live list, so clearEvents also empties a list that a caller already holds.
        return pendingEvents;
    }

    public void load(Event event) {
        apply(event);
    }

    protected abstract void registerAppliers();

    public interface Applier<TEvent extends Event> {
        void apply(TEvent event);
    }

    protected <TEvent extends Event> void registerApplier(
        Class<TEvent> eventClass, Applier<TEvent> applier
    ) {
        appliers.put(eventClass, applier);
    }
}
