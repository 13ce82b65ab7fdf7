/*
 * Reads a run of channelProperty elements from a reader into ChannelProperty objects, turning the
 * channel, name and units strings into codes by their position in ChannelRegistry lists. A value
 * whose units are written as a reciprocal is inverted, so it is kept against the plain unit.
 */
package app.render;

import java.util.ArrayList;

public final class ChannelPropertyParser extends AbstractWrapper {
    public static final Key channelPropertyKey = new Key("channelProperty");

    public static ArrayList<ChannelProperty> parseChannelProperties(Reader reader) {
        ArrayList<ChannelProperty> result = new ArrayList<>();

        // The loop ends once no further element is found under channelProperties; any element
        // there with another name stops parsing with InvalidStateException.
        while (reader.source.hasElement("channelProperties", 0)) {
            if (channelPropertyKey.compareTo(reader.source.currentName()) != 0) {
                throw new InvalidStateException("Invalid channelProperties element.");
            }

            String channelStr = reader.source.getString("channel", "");
            int channelCode = ChannelRegistry.channels.indexOf(channelStr);

            String nameStr = reader.source.getString("name", "");
            int nameCode = ChannelRegistry.names.indexOf(nameStr);

            double value = reader.source.getDouble("value", Double.NaN);

            String unitsStr = reader.source.getString("units", "");
            // Reciprocal units are stored inverted.
            if (StringUtils.startsWith(unitsStr, "1/", 5)) {
                unitsStr = unitsStr.substring(2);
                value = 1.0 / value;
            }
            int unitsCode = ChannelRegistry.units.indexOf(unitsStr);

            ChannelProperty property = new ChannelProperty(channelCode, nameCode, value, unitsCode);
            result.add(property);
        }
        return result;
    }

    /**
     * The class is final and this constructor protected, so instances can only be made inside the
     * package; parsing goes through the static method.
     */
    protected ChannelPropertyParser() {
        super(null);
    }
}
