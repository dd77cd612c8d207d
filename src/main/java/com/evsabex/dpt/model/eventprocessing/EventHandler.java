/*
 * Contract for a side effect that EventDispatcher runs on one event.
 */
package com.evsabex.dpt.model.eventprocessing;

public interface EventHandler<TEvent extends Event> {
    void handle(TEvent event);
}
