package app.document;

public final class DefaultRegistry extends PropertyBase
{

    /**
     * Shared registry holding one default for each of property ids 0 to 9.
     */
    public static DefaultRegistry INSTANCE = new DefaultRegistry();

    public DefaultRegistry() {
        setDefault(3, Integer.valueOf(2));
        setDefault(6, Integer.valueOf(2));
        setDefault(0, Double.valueOf(0.0D));
        setDefault(2, Integer.valueOf(0));
        setDefault(4, Boolean.valueOf(false));
        setDefault(5, new DashPattern());
        setDefault(1, Double.valueOf(0.0D));
        setDefault(9, new SeriesMarker());
        setDefault(7, new ArrowHead());
        setDefault(8, new ArrowTail());
    }
}
