package app.document;

import app.render.Color2;

/**
 * The DrawingML placeholder colour (a:schemeClr val="phClr"): it stands for the colour of the
 * style reference (fillRef, lnRef, effectRef, fontRef) that uses the theme's style entry it
 * appears in, so it has no base colour of its own.
 */
public final class PlaceholderColor extends FormulaPart {

    @Override
    public final int getType() {
        return 3;
    }

    /** Null: the colour comes from the style reference, which the marker does not give. */
    @Override
    public final Color2 getLegendEntry(Marker4 marker) {
        return null;
    }

    @Override
    public final FormulaPart copy() {
        PlaceholderColor copy = new PlaceholderColor();
        copyFields(copy);
        return copy;
    }
}
