package app.render;

/** Session options: the settings, and the paint policy (null means the default policy). */
public interface Options {
    Settings getSettings();

    default Paint2 policy() {
        return null;
    }
}
