package app.render;

/**
 * A channel of integer, decimal or double values.
 */
public final class DecimalChannel extends ChannelInfo {
    public DecimalChannel(int name) {
        super(name);
    }
}
