/*
 * Routes each event to the side-effect handlers registered for its exact runtime class. The
 * constructor stores, per event class, a list of factories that each build a fresh handler over
 * the database helper. dispatch creates the handlers for the event's class and calls handle on
 * each, in registration order.
 */
package com.evsabex.dpt.model.eventprocessing;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.evsabex.dpt.DrumPracticeTrackerDbHelper;
import com.evsabex.dpt.model.attempt.events.AttemptCreated;
import com.evsabex.dpt.model.exercise.events.ExerciseDeleted;
import com.evsabex.dpt.model.handlers.ExerciseAttempts;
import com.evsabex.dpt.model.handlers.ExerciseCleanup;
import com.evsabex.dpt.model.handlers.SessionExerciseOrder;
import com.evsabex.dpt.model.handlers.SessionExercises;
import com.evsabex.dpt.model.practicesession.events.PracticeSessionDeleted;
import com.evsabex.dpt.model.sessionexercise.events.SessionExerciseCreated;
import com.evsabex.dpt.model.sessionexercise.events.SessionExerciseDeleted;
import com.evsabex.dpt.model.sessionexercise.events.SessionExerciseOrderChanged;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class EventDispatcher {
    /**
     * Values are factories rather than handler instances, so each dispatch gets new handler
     * objects.
     */
    private final HashMap<Type, List<Callable<EventHandler>>> registeredHandlers = new HashMap<>();

    public EventDispatcher(DrumPracticeTrackerDbHelper dbHelper) {
        registerHandler(ExerciseDeleted.class, () -> new ExerciseCleanup(dbHelper));
        registerHandler(AttemptCreated.class, () -> new ExerciseAttempts(dbHelper));
        registerHandler(SessionExerciseCreated.class, () -> new SessionExercises(dbHelper).onSessionExerciseCreated());
        registerHandler(SessionExerciseDeleted.class, () -> new SessionExercises(dbHelper).onSessionExerciseDeleted());
        registerHandler(SessionExerciseOrderChanged.class, () -> new SessionExercises(dbHelper).onSessionExerciseOrderChanged());
        registerHandler(PracticeSessionDeleted.class, () -> new SessionExercises(dbHelper).onPracticeSessionDeleted());
        // Second factory for SessionExerciseCreated. It is appended after the SessionExercises
        // one, so that handler runs first.
        registerHandler(SessionExerciseCreated.class, () -> new SessionExerciseOrder(dbHelper));
    }

    private void addHandler(Type event, Callable<EventHandler> handler) {
        // Assumes the list already exists, which registerHandler ensures. Otherwise get returns
        // null and add throws.
        registeredHandlers.get(event).add(handler);
    }

    private <TEvent extends Event> void registerHandler(
        Class<TEvent> eventClass, Callable<EventHandler> handlerClass
    ) {
        if (!registeredHandlers.containsKey(eventClass)) {
            registeredHandlers.put(eventClass, new ArrayList<>());
        }

        addHandler(eventClass, handlerClass);
    }

    /**
     * Keys are matched with equals on the class, so a subclass of a registered event finds no
     * handlers. A factory that throws yields null and is dropped, so that handler is skipped
     * without notice.
     */
    private List<EventHandler> resolve(Event event) {
        return Stream
            .of(registeredHandlers)
            .filter(e -> event.getClass().equals(e.getKey()))
            .flatMap(e -> com.annimon.stream.Stream
                .of(e.getValue())
                .map(EventDispatcher::nullableFactory))
            .filter(e -> e != null)
            .collect(Collectors.toList());
    }

    static <T> T nullableFactory(Callable<T> factory) {
        try {
            return factory.call();
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Exceptions thrown by handle are not caught here, so one failing handler stops the handlers
     * after it.
     */
    public void dispatch(Event event) {
        List<EventHandler> handlers = resolve(event);
        for (EventHandler h : handlers) {
            h.handle(event);
        }
    }
}
