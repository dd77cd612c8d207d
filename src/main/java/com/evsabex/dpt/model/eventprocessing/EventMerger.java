/*
 * Applies incoming events to stored entities and records the events in the event store. Each
 * event's entity class selects one of four repositories. The entity is either newly built or found
 * by uuid, replays the event through load, and is saved; only then is the event stored.
 */
package com.evsabex.dpt.model.eventprocessing;

import android.util.Log;

import com.evsabex.dpt.DrumPracticeTrackerDbHelper;
import com.evsabex.dpt.model.attempt.Attempt;
import com.evsabex.dpt.model.attempt.AttemptRepository;
import com.evsabex.dpt.model.domain.Entity;
import com.evsabex.dpt.model.domain.Repository;
import com.evsabex.dpt.model.exercise.Exercise;
import com.evsabex.dpt.model.exercise.ExerciseRepository;
import com.evsabex.dpt.model.practicesession.PracticeSession;
import com.evsabex.dpt.model.practicesession.PracticeSessionRepository;
import com.evsabex.dpt.model.sessionexercise.SessionExercise;
import com.evsabex.dpt.model.sessionexercise.SessionExerciseRepository;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class EventMerger {
    /**
     * Keyed by entity class. An event's getEntityClass must return one of these four keys.
     */
    private final HashMap<Type, Repository<? extends Entity>> repositories = new HashMap<>();
    private EventStore eventStore;
    private DrumPracticeTrackerDbHelper dbHelper;

    private Repository<? extends Entity> getRepository(Type entityClass) {
        if (!repositories.containsKey(entityClass)) {
            throw new IllegalArgumentException();
        }

        return repositories.get(entityClass);
    }

    private void initRepos() {
        repositories.put(Exercise.class, new ExerciseRepository(dbHelper));
        repositories.put(Attempt.class, new AttemptRepository(dbHelper));
        repositories.put(PracticeSession.class, new PracticeSessionRepository(dbHelper));
        repositories.put(SessionExercise.class, new SessionExerciseRepository(dbHelper));
    }

    public EventMerger(DrumPracticeTrackerDbHelper dbHelper) {
        this.dbHelper = dbHelper;
        eventStore = new EventStore(dbHelper);
        initRepos();
    }

    /**
     * The event is stored only once its entity was loaded and saved. When that fails, a later
     * merge of the same id tries it again.
     */
    private void merge(Event event) {
        if (eventStore.exists(event.id)) {
            return;
        }

        // This runs outside the try, so an event for an unregistered entity class throws
        // IllegalArgumentException out of the list merge and stops the remaining events.
        Repository<? extends Entity> repository = getRepository(event.getEntityClass());

        try {
            Entity entity;

            if (event.isCreateEvent()) {
                entity = (Entity) event.getEntityClass().newInstance();
            }
            else {
                // If find yields null, load throws, and the catch only logs it.
                entity = repository.find(event.entityUuid);
            }

            entity.load(event);
            ((Repository) repository).store(entity);
            eventStore.store(event);
        }
        catch (Exception e) {
            Log.e("merge", e.getMessage());
        }
    }

    public void merge(List<Event> events) {
        // Events are merged one by one in list order. A non-create event needs its entity already
        // stored, so it must come after that entity's create event.
        com.annimon.stream.Stream
            .of(events)
            .forEach(this::merge);

    }
}
