package app.render;

/**
 * A channel of boolean values, stored as 0 and 1.
 */
public final class IntegerChannel extends Channel {
    public IntegerChannel(int name) {
        super(name);
    }
}
