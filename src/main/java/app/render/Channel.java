package app.render;

/**
 * One channel of an ink trace format; name is the channel's code in ChannelRegistry.NAMES
 * (-1 for a name not in the table).
 */
public abstract class Channel {
    public final int name;

    protected Channel(int name) {
        this.name = name;
    }
}
