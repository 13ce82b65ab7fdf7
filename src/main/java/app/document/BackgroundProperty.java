/*
 * Defines the background shorthand as five longhand sub-properties, and assembles one combined
 * value from whichever of those longhands a computed style declares.
 */
package app.document;

public final class BackgroundProperty extends CssProperty {
    public FontSpec[] subProperties;

    public BackgroundProperty() {
        super("background", false);
    }

    @Override
    public final FontSpec[] getSubProperties() {
        // The array is built on the first call, and that same instance is returned afterwards, so
        // every caller shares it and can alter its contents.
        if (subProperties != null) {
            return subProperties;
        }

        subProperties = new FontSpec[]{
            new FontSpec("background-color", false),
            new FontSpec("background-image", false),
            new FontSpec("background-repeat", false),
            new FontSpec("background-attachment", false),
            new FontSpec("background-position", false)
        };

        return subProperties;
    }

    @Override
    public final BorderStyle createValue(ComputedStyle s) {
        StyleProperty spColor = s.declarations.get("background-color");
        StyleProperty spImage = s.declarations.get("background-image");
        StyleProperty spRepeat = s.declarations.get("background-repeat");
        StyleProperty spAttach = s.declarations.get("background-attachment");
        StyleProperty spPosition = s.declarations.get("background-position");
        // Each missing longhand contributes null. Color, image, repeat and attachment pass only
        // target.first(), while position passes its whole target cast to PositionValue, which
        // throws ClassCastException if that target holds another type.
        return new LinearGradientValue((spColor != null) ? spColor.target.first() : null, (spImage != null) ? spImage.target.first() : null, (spRepeat != null) ? spRepeat.target.first() : null, (spAttach != null) ? spAttach.target.first() : null, (spPosition != null) ? (PositionValue) spPosition.target : null);
    }
}
