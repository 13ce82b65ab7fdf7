package app.render;

/**
 * A channel that measures in units (code in ChannelRegistry.UNITS) up to maxValue (NaN when
 * not given).
 */
public class ChannelInfo extends Channel {
    public int units = -1;
    public double maxValue = Double.NaN;

    public ChannelInfo(int name) {
        super(name);
    }
}
