package app.document;

/**
 * Base of the combiners a TOC or TOA field hands its copied entry nodes to (FlaggedNode,
 * RecordMerger, StyleTransformer, PropertyMerger): the copy (right) takes the source run's (left)
 * direct formatting, less the properties isExcluded drops - by default those the entry style
 * (the built-in style the merger is made with) already gives, and the bookkeeping keys.
 */
public class BaseNode {
    /** The built-in entry style (44 Table of Authorities, the TOC levels); null without a registry. */
    public ComputedStyle2 style;
    /** The style registry the merger was made with; null when none. */
    public ElementContext source;

    public BaseNode() {
    }

    public BaseNode(int styleId, ElementContext styles) {
        this.source = styles;
        this.style = styles != null ? styles.getBuiltIn(styleId, true) : null;
    }

    /**
     * Walks the copy and its source side by side: each run (ParagraphBase) of right is merged with
     * its counterpart in left; containers are walked child by child.
     */
    public final void copyNodeFormatting(Node2 left, Node2 right) {
        if (left instanceof ParagraphBase && right instanceof ParagraphBase) {
            mergeProperties((ParagraphBase) left, (ParagraphBase) right);
        } else if (left instanceof Container && right instanceof Container) {
            Node2 from = ((Container) left).firstChild;
            Node2 to = ((Container) right).firstChild;
            while (from != null && to != null) {
                copyNodeFormatting(from, to);
                from = from.nextSibling;
                to = to.nextSibling;
            }
        }
    }

    /**
     * One run's step; a merger that does more than copy the direct formatting overrides it.
     */
    public void mergeProperties(ParagraphBase left, ParagraphBase right) {
        copyParagraphFormatting(left, right);
    }

    /**
     * Sets each direct run property of left on right, or removes it from right where isExcluded
     * drops it.
     */
    public final void copyParagraphFormatting(ParagraphBase left, ParagraphBase right) {
        DocProperties from = left.__inline_runProperties;
        DocProperties to = right.__inline_runProperties;
        for (int i = from.getCount() - 1; i >= 0; i--) {
            int key = from.getKeyAt(i);
            Object value = from.getValueAt(i);
            if (isExcluded(key, value, right)) {
                to.removeProperty(key);
            } else {
                to.setProperty(key, value);
            }
        }
    }

    /**
     * Whether the property is dropped from the copied run: the bookkeeping keys, and values the
     * entry style gives anyway.
     */
    public boolean isExcluded(int key, Object value, ParagraphBase paragraph) {
        if (isReserved(key)) {
            return true;
        }
        return style != null && value != null && value.equals(style.resolveValue(key, true));
    }

    /**
     * Whether the entry style sets the key itself, so the source's style value is not carried over.
     */
    public final boolean isOverridden(int key, ParagraphBase paragraph) {
        return style != null && style.styleValues.getProperty(key) != null;
    }

    /**
     * The revision marks (12-15) and the character style reference (50) are bookkeeping, not
     * formatting.
     */
    public static boolean isReserved(int key) {
        return (key >= 12 && key <= 15) || key == 50;
    }

    /**
     * Whether the value is the document default for the key (DocProperties.instance).
     */
    public static boolean isDefaultValue(int key, Object value) {
        return value != null && value.equals(DocProperties.getDefaultValue(key));
    }
}
