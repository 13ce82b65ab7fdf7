/*
 * Wraps a BaseProperty: getName returns the wrapped property's name, apply passes the inherited
 * target and the given settings to it, and kind is kept as given.
 */
package app.document;

public class FontSpec3 extends StyleProperty {
    public BaseProperty family;
    public BorderStyle kind;

    @Override
    public final String getName() {
        return family.name;
    }

    public final void apply(ChartSettings settings) {
        family.apply(target, settings);
    }

    public FontSpec3(BaseProperty family, BorderStyle target, boolean flag, BorderStyle kind) {
        super(target, flag);
        this.family = family;
        this.kind = kind;
    }
}
