package app.render;

/** Session options: the settings, and the warning log (null means the default log). */
public interface Options {
    Settings getSettings();

    default Paint2 policy() {
        return null;
    }
}
