package app.document;

/**
 * The fill part of a shape's settings (ShapeSettings.fillSettings), beside its border settings.
 */
public final class FillSettings {
}
