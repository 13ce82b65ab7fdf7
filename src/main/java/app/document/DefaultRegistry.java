/*
 * Holds fallback values for property ids 0 to 9 in one shared INSTANCE, so each id has a value
 * before any document sets it.
 */
package app.document;

public final class DefaultRegistry extends PropertyBase
{

    public static DefaultRegistry INSTANCE = new DefaultRegistry();

    public DefaultRegistry() {
        set(3, Integer.valueOf(2));
        set(6, Integer.valueOf(2));
        set(0, Double.valueOf(0.0D));
        set(2, Integer.valueOf(0));
        set(4, Boolean.valueOf(false));
        set(5, new DashPattern());
        set(1, Double.valueOf(0.0D));
        set(9, new SeriesMarker());
        set(7, new LineSetup());
        set(8, new ShadowSetup());
    }
}
