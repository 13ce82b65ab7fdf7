/*
 * Represents an entry at a position in a Document2, with a level, a depth and a LevelCollection of
 * children, linked to a style by styleId. Through findStyle, a position whose style has styleType
 * 4 can point, via that style's font reference cache, at another position. hasSibling, isLast,
 * findLast and getChildren follow that link, so a position with no levels of its own borrows them.
 * Positions order by position alone.
 */
package app.document;

import app.render.MathUtil;
import app.render.NumberToString;

public final class LayoutPosition3 implements Cloneable, Comparable {
    public int level;
    public int depth;
    public boolean flag;
    public String label;
    public Document2 document;
    public int position;
    public int styleId;
    public LevelCollection children;
    
    public final ComputedStyle2 findStyle() {
        // Ids 12287 and 12 never resolve to a style, so a position with the default id 12 has no
        // sibling.
        if (this.styleId == 12287 || this.styleId == 12) {
            return null;
        }
        final ComputedStyle2 style = this.document.styles.getById(this.styleId, true);
        if (style != null && style.styleType == 4) {
            return style;
        }
        return null;
    }
    
    @Override
    public final int compareTo(final Object o) {
        final LayoutPosition3 topName = (LayoutPosition3)o;
        return MathUtil.compare(this.position, topName.position);
    }
    
    public final LayoutPosition3 copyFor(final Document2 document, final int position) {
        LayoutPosition3 copy;
        try {
            copy = (LayoutPosition3)this.clone();
        }
        catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
        copy.document = document;
        copy.position = position;
        // Children are cloned for the target document; every other field keeps the cloned value,
        // including label and styleId.
        copy.children = this.children.cloneFor(document);
        return copy;
    }
    
    public final LayoutPosition3 findLast() {
        LayoutPosition3 to;
        // follow the style references until the position that owns the levels
        for (to = this; to.hasSibling(); to = to.findStyle().getFontRef().getStyleCache()) {}
        if (to.children.getCount() > 0) {
            return to;
        }
        // When the position found has no levels, it falls back to the cached position of style 12.
        return to.document.styles.getById(12, false).getFontRef().getStyleCache();
    }
    
    public LayoutPosition3(final Document2 document2) {
        this.level = 1;
        this.styleId = 12;
        this.document = document2;
        this.children = new LevelCollection();
    }
    
    public LayoutPosition3(final Document2 document2, final int position, final int level, final int depth) {
        this.level = 1;
        this.styleId = 12;
        this.document = document2;
        this.position = position;
        this.level = level;
        this.depth = depth;
        this.children = new LevelCollection(document2, level);
    }
    
    public final LevelCollection getChildren() {
        if (this.hasSibling() && this.children.getCount() == 0) {
            return this.findLast().children;
        }
        return this.children;
    }
    
    public final boolean isLast() {
        final ComputedStyle2 style = this.findStyle();
        return style != null && style.getFontRef().getStyleCache() == this;
    }
    
    public final boolean hasSibling() {
        final ComputedStyle2 style = this.findStyle();
        return style != null && style.getFontRef().getStyleCache() != this;
    }
    
    public final void setStyleId(final int styleId) {
        this.styleId = styleId;
        // 12287 is stored as 12, so findStyle treats both ids as the same default.
        if (this.styleId == 12287) {
            this.styleId = 12;
        }
    }
    
    @Override
    public final int hashCode() {
        // The hash depends on the document's current styles through isLast and hasSibling; with
        // level 1, no style and no children it is (1*397^0)*397^0 = 157609.
        int n = this.level;
        n = n * 397 ^ NumberToString.toInt(this.isLast());
        n = n * 397 ^ NumberToString.toInt(this.hasSibling());
        final LevelCollection children = this.children;
        for (final Object next : children) {
            n = (n * 397 ^ next.hashCode());
        }
        return n;
    }
}
