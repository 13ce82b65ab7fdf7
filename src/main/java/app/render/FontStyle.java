package app.render;

/**
 * The font style of a node's style state; app.document.StyleContext holds one in its fontStyle
 * field and reads nothing from it. (app.document.FontStyle is the CSS font-style property.)
 */
public final class FontStyle {
}
