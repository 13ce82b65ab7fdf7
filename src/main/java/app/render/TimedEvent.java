/*
 * A styled element that also carries a timestamp and a flag, and dispatches to visitTimedEvent
 * when it accepts a Visitor4.
 */
package app.render;

public final class TimedEvent extends StyledElement {
    /**
     * The initializer runs before the constructor body, which then overwrites it with
     * greenTimestamp.
     */
    public long timestamp = 0L;
    public boolean flagged;

    public TimedEvent(Bounds startNode, String direction, Color2 startPos, Color2 dropShadowColor, long greenTimestamp) {
        super(startNode, direction, startPos, dropShadowColor);
        timestamp = greenTimestamp;
    }

    @Override
    public final void accept(Visitor4 visitor4) {
        visitor4.visitTimedEvent(this);
    }
}
