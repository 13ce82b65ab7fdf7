/*
 * Applies borders and then shading to the target, passing the same callback to both inherited
 * helpers.
 */
package app.document;

public final class TableBorderSetter extends DisplayBase {

    @Override
    public final void apply(StyleFlags target, EventBus callback) {
        setBorders(target, callback);
        setShading(target, callback);
    }

}
