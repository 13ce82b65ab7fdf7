/*
 * Holds per-diagram layout state: the host taken from the render request, an Engine built from the
 * request and model, and a lazily built default text format. getDefaultFormat builds that format
 * on its first call, taking the font from the host's theme (or a fixed name when the theme gives
 * none) and a fill from a theme colour. findTextRun and getAttribute are lookups that return null
 * when their source data is missing.
 */
package app.document;

import app.render.Key;
import app.render.StringUtil;

public final class DiagramLayoutContext {
  public Layout host;
  public Engine context;
  public DrawingObject layout;

  /**
   * Four layout URN strings, held in a Key.
   */
  public static final Key KNOWN_URNS = new Key(
      "urn:microsoft.com/office/officeart/2011/layout/InterconnectedBlockProcess",
      "urn:microsoft.com/office/officeart/2009/3/layout/OpposingIdeas",
      "urn:microsoft.com/office/officeart/2005/8/layout/pyramid1",
      "urn:microsoft.com/office/officeart/2005/8/layout/pyramid3");

  /**
   * Returns the entry at index tpe of the point's field data values; tpe goes straight to
   * values.get, and a null point or null field data gives null.
   */
  public static Object getAttribute(DataPoint point, int tpe) {
    if ((point != null) && (point.fieldData != null)) {
      return point.fieldData.state.values.get(tpe);
    }

    return null;
  }

  /**
   * Returns the first run of the named style set's text fill; null if the style set, its fill or
   * its run array is missing, or the array is empty.
   */
  public final FormulaPart findTextRun(String name) {
    StyleSet styles = context.model.layouts.find(name);

    if (styles != null) {
      GlyphRunBuffer runs = styles.textFill;

      if ((runs != null) && ((runs.runs != null) && (runs.runs.length != 0))) {
        return runs.runs[0];
      }
    }

    return null;
  }

  /**
   * Cached in the layout field, so every later call returns the same instance and changes made to
   * it persist.
   */
  public final DrawingObject getDefaultFormat() {
    if (layout == null) {
      layout = new DrawingObject();
      layout.setValue(0x16, new FontFormat());

      layout.getRightMargin().fontName = ((ThemePart) ((Settings2) host).getTheme()).getFont(131073);

      // A blank or missing theme font falls back to a fixed font name, so the format always has a
      // name.
      if (!StringUtil.hasText(layout.getRightMargin().getFontName())) {
        layout.getRightMargin().fontName = "Calibri";
      }

      FormulaPart background = ((ThemePart) ((Settings2) host).getTheme()).getColor(12);
      layout.setValue(0x13, new ColorFill(background));
    }

    return layout;
  }

  public DiagramLayoutContext(RenderRequest req, GuardedTextShape model) {
    host = req.target;
    context = new Engine(req, model);
  }
}
