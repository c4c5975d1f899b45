/*
 * The abstract step of a load chain: perform maps the data it receives to the data for the next
 * step.
 */
package app.reader.action;

/**
 * One step of a BookLoadTask: takes the previous step's data and returns its own.
 */
public abstract class ActionBase {
    public abstract ActionData perform(ActionData data);
}
