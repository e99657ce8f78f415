/*
 * An EventBus message that carries only the id of the sending page.
 */
package com.opencom.dgc.entity.event;

/**
 * Posted on the EventBus by the program's web pages; fromActivityId names the sending page.
 */
public class JSEvent {
    public int fromActivityId;
}
