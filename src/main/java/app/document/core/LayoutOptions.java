package app.document.core;

/**
 * The layout options of a text style save (TextStyleDefaults.layoutOptions); the defaults only
 * keep them.
 */
public final class LayoutOptions {
}
