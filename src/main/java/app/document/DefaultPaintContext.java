package app.document;

/**
 * The paint context a stand-alone shape context is made with when a text run's outline and fill
 * are painted outside any drawing (AxisLabelLayout's text effects): the default one, with nothing
 * taken from a drawing. No member of it is called in the tree; it only stands for the default.
 */
public final class DefaultPaintContext {
    public DefaultPaintContext() {
    }
}
