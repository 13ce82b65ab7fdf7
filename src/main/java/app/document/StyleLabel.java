package app.document;

import app.render.Settings;

/**
 * A diagram style label (dgm:styleLbl of a style definition): its name, 3-D scene and shape, text
 * properties, and the theme style references (a:lnRef, fillRef, effectRef, fontRef) its shapes use.
 */
public final class StyleLabel {
    public String name;
    public BorderProps scene3d;
    public NumberingProps shape3d;
    public TextProperties textProperties;
    public Cache style;
    public Settings<RunProperties2> extensions;
}
