/*
 * Makes every subclass construction call Initializer.initialize() before the subclass's own
 * constructor body runs.
 */
package app.render;

public abstract class StaticInitBase {
    public StaticInitBase() {
        Initializer.initialize();
    }
}
