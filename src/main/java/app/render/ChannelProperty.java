package app.render;

/**
 * A property of a trace channel, such as its resolution: the channel, the property name and
 * units (codes in ChannelRegistry) and the value.
 */
public final class ChannelProperty {
    public final int channel;
    public final int name;
    public final double value;
    public final int units;

    public ChannelProperty(int channel, int name, double value, int units) {
        this.channel = channel;
        this.name = name;
        this.value = value;
        this.units = units;
    }
}
