package app.document;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The styles of one OpenDocument package being read (OdfReadContext.styles). ODF keeps three sets
 * of named styles: the common styles (office:styles of styles.xml), the automatic styles of
 * styles.xml, which only styles.xml's master pages and their content use, and the automatic styles
 * of content.xml, which only the body uses. Each set is a scope of its own; a lookup in an
 * automatic scope falls back to the common styles. Styles are kept by name within a scope.
 */
public final class OdfStyles {
    public static final int COMMON = 0;
    public static final int STYLES_AUTOMATIC = 1;
    public static final int CONTENT_AUTOMATIC = 2;

    /**
     * The style that stands for the document's defaults; when it is the outline style
     * (text:outline-style), StylesXmlLoader links the paragraph styles to its list by outline level.
     */
    public ValuePair defaultStyle;
    /** The paragraph styles made in the document from the package's paragraph styles. */
    public final ArrayList<ComputedStyle2> paragraphStyles = new ArrayList<>();

    private final ArrayList<HashMap<String, ValuePair>> scopes = new ArrayList<>();

    public OdfStyles() {
        for (int i = 0; i <= CONTENT_AUTOMATIC; i++) {
            scopes.add(new HashMap<>());
        }
    }

    /**
     * Adds a style to the common styles or, when automatic, to the automatic styles of content.xml
     * (inContent) or of styles.xml, replacing a style of the same name there.
     */
    public void addStyle(ValuePair style, boolean inContent, boolean automatic) {
        store(style, automatic ? (inContent ? CONTENT_AUTOMATIC : STYLES_AUTOMATIC) : COMMON, true);
    }

    /**
     * Keeps the style under its name in the scope. An earlier style of that name stays unless
     * replace is set; a style without a name is not kept.
     */
    public void store(ValuePair style, int scope, boolean replace) {
        if (style == null || style.name == null) {
            return;
        }
        HashMap<String, ValuePair> styles = scopes.get(scope);
        if (replace || !styles.containsKey(style.name)) {
            styles.put(style.name, style);
        }
    }

    /**
     * The style of the name seen from the scope: the scope's own style, else the common style of
     * that name; null when neither holds one or name is null. family is the style:family the
     * caller wants (null: any); styles are kept by name alone, so a named style answers for any
     * family.
     */
    public ValuePair lookup(String name, String family, int scope) {
        if (name == null) {
            return null;
        }
        ValuePair style = scopes.get(scope).get(name);
        if (style == null && scope != COMMON) {
            style = scopes.get(COMMON).get(name);
        }
        return style;
    }
}
