/*
 * Compares two nodes and holds the result: five IdMappings for insertions, deletions, moves,
 * updates and attribute changes, a lookup of font keys whose resolved names differ, and a changed
 * flag. The constructor fills the font lookup only when either node is a Document2 and their theme
 * parts are not equal. It then sets changed whenever the two property parts are not equivalent.
 */
package app.document;

import app.render.IdMapping;
import app.render.KeyedLookup;
import app.render.MathUtil;
import app.render.RenderCache;
import app.render.StringUtils;

public final class RevisionDiff {
    public BaseNode2 left;
    public BaseNode2 right;
    public long revision;
    public KeyedLookup<Integer, String> differences;
    public Node2 owner;
    public boolean changed;
    public int depth;
    public Flags2 options;
    public RenderCache context;
    public IdMapping insertions;
    public IdMapping deletions;
    public IdMapping moves;
    public IdMapping updates;
    public IdMapping attributeChanges;

    public RevisionDiff(final BaseNode2 BaseNode, final BaseNode2 docNode,
                        final int depth) {
        this(BaseNode, docNode, depth, (Flags2) null,
                (((RenderCache) null)));
    }

    /**
     * Returns true when revision differs from ver; revision starts at Long.MAX_VALUE, which no int
     * equals, so a new diff differs from every version.
     */
    public final boolean differsFrom(final int ver) {
        if (this.options == null) {
            throw new NullPointerException();
        }
        return this.revision != ver;
    }

    public final boolean hasDifferences() {
        // True once any font key has been recorded.
        return differences.count > 0;
    }

    public RevisionDiff(final BaseNode2 a, final BaseNode2 b, final int depth,
                        final Flags2 flags, final RenderCache ctx) {
        this.insertions = new IdMapping();
        this.deletions = new IdMapping();
        this.moves = new IdMapping();
        this.updates = new IdMapping();
        this.attributeChanges = new IdMapping();
        this.revision = Long.MAX_VALUE;
        this.differences = new KeyedLookup<Integer, String>();

        this.left = a;
        this.right = b;
        this.depth = depth;
        // A null flags or context gets a fresh default, so the short constructor never leaves
        // either one null.
        this.options = flags != null ? flags : (Flags2) (new Flags2());
        this.context = ctx != null ? ctx : (RenderCache) (new RenderCache());
        if (a instanceof Document2 || b instanceof Document2) {
            ThemePart ns = a.getProperties();
            ThemePart ns2 = b.getProperties();
            if (!MathUtil.safeEquals(ns, ns2)) {
                // Record the font values that differ between the two themes.
                for (int key2 : DocProperties.FONT_KEYS) {
                    final FontName theme = new FontName(key2);
                    FontName szPen2 = new FontName(key2);
                    final String src = FontName.resolve(theme, ns);
                    final String dst = FontName.resolve(szPen2, ns2);
                    if (!StringUtils.areEqual(src, dst)) {
                        // The value stored under the key is the name resolved against the left
                        // node's theme.
                        differences.add(key2, FontName.resolve(theme, ns));
                    }
                }
            }
        }
        // Uses ThemePart.areEquivalent, a different test from the safeEquals gate above, and runs
        // for every node kind.
        this.changed = !ThemePart.areEquivalent(a.getProperties(), b.getProperties());
    }
}
