/*
 * Holds rendering settings that start from the shared defaults; getSettings puts the defaults back
 * whenever the field has been set to null.
 */
package app.render;

public class CacheHolder implements Options {
    public Settings settings;
    
    public CacheHolder() {
        this.settings = Defaults.settings;
    }
    
    @Override
    public final Settings getSettings() {
        if (this.settings == null) {
            this.settings = Defaults.settings;
        }
        return this.settings;
    }
}
