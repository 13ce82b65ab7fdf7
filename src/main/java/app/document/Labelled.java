/*
 * Contract for items that expose a text label and an active state.
 */
package app.document;

public abstract interface Labelled
{
    public abstract String getLabel();
    public abstract boolean isActive();
}
