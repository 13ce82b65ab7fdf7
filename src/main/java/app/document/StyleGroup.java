package app.document;

import java.util.ArrayList;

/**
 * A group of the document's style table (styleTable.groups): the styles it holds, whose
 * properties ObjectPool acquires. Nothing in the tree creates it yet.
 */
public final class StyleGroup {
    public final ArrayList<Style> styles = new ArrayList<>();
}
