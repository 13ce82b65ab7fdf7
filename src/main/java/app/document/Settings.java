/*
 * Reads the Integer stored under key 2350 in the host's value table; a missing entry throws when
 * it is unboxed.
 */
package app.document;

public class Settings {
    public SettingsSource host;

    public Settings(SettingsSource source) {
        this.host = source;
    }

    public int getIntSetting() {
        return ((Integer) this.host.values.lookup(2350)).intValue();
    }
}
