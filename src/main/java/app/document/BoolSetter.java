package app.document;

/**
 * The layout style of a paragraph (LayoutNode3.layoutState of an InlineNode, kind 32), read by the
 * line breaker, the line fitter and the border spacing: its border sides (edges, as a cell's
 * ShapeOutline), the border margins, the outer border, whether the paragraph's spacing collapses,
 * its shading, alignment, direction and line-break flags (fixed: no east-asian line-break rules;
 * strict: the strict kinsoku pairs; autoFit: justified lines may start in a negative indent;
 * extraWidth: added once to an outline tab's limit) and its pagination rules (allowed, breaking,
 * compact, wrapping). Shared like the other layout styles: equal styles compare and hash on these
 * fields.
 */
public final class BoolSetter extends Style3 {
    public ShapeOutline edges;
    public Margins margins;
    public OuterBorder outerBorder;
    public PaintStyle shading;
    public boolean collapsed;
    public int alignment;
    public int direction;
    public int flags;
    public int extraWidth;
    public boolean fixed;
    public boolean strict;
    public boolean autoFit;
    public boolean allowed;
    public boolean breaking;
    public boolean compact;
    public boolean wrapping;

    public BoolSetter(Owner owner) {
        super(owner);
    }

    public final ShapeOutline getEdges() {
        return edges;
    }

    public final Margins getMargins() {
        return margins;
    }

    public final OuterBorder getOuterBorder() {
        return outerBorder;
    }

    public final PaintStyle style() {
        return shading;
    }

    public final boolean isCollapsed() {
        return collapsed;
    }

    public final boolean isFixed() {
        return fixed;
    }

    public final boolean isStrict() {
        return strict;
    }

    public final boolean isAutoFit() {
        return autoFit;
    }

    public final boolean isAllowed() {
        return allowed;
    }

    public final boolean isBreaking() {
        return breaking;
    }

    public final boolean isCompact() {
        return compact;
    }

    public final boolean isWrapping() {
        return wrapping;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!isSameClass(obj)) {
            return false;
        }
        BoolSetter other = (BoolSetter) obj;
        return java.util.Objects.equals(edges, other.edges) && java.util.Objects.equals(margins, other.margins)
                && java.util.Objects.equals(outerBorder, other.outerBorder)
                && java.util.Objects.equals(shading, other.shading) && collapsed == other.collapsed
                && alignment == other.alignment && direction == other.direction && flags == other.flags
                && extraWidth == other.extraWidth && fixed == other.fixed && strict == other.strict
                && autoFit == other.autoFit && allowed == other.allowed && breaking == other.breaking
                && compact == other.compact && wrapping == other.wrapping;
    }

    @Override
    public final void computeHash() {
        hashObject(edges);
        hashObject(margins);
        hashObject(outerBorder);
        hashObject(shading);
        hashBool(collapsed);
        hashInt(alignment);
        hashInt(direction);
        hashInt(flags);
        hashInt(extraWidth);
        hashBool(fixed);
        hashBool(strict);
        hashBool(autoFit);
        hashBool(allowed);
        hashBool(breaking);
        hashBool(compact);
        hashBool(wrapping);
    }

    /**
     * The paragraph's border margins: neighbouring paragraphs share their borders only where all
     * six are equal (SpacingCalculator.isSharedBorder).
     */
    public static final class Margins {
        public int top;
        public int bottom;
        public int left;
        public int right;
        public int innerLeft;
        public int innerRight;

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Margins)) {
                return false;
            }
            Margins other = (Margins) obj;
            return top == other.top && bottom == other.bottom && left == other.left && right == other.right
                    && innerLeft == other.innerLeft && innerRight == other.innerRight;
        }

        @Override
        public int hashCode() {
            return java.util.Objects.hash(top, bottom, left, right, innerLeft, innerRight);
        }
    }

    /**
     * The outer border of a paragraph group: while active, a side's cell margin applies only where
     * that side's border space shows (SpacingCalculator.getInnerRect).
     */
    public static final class OuterBorder {
        public boolean active;

        public boolean isActive() {
            return active;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof OuterBorder && active == ((OuterBorder) obj).active;
        }

        @Override
        public int hashCode() {
            return active ? 1231 : 1237;
        }
    }
}
