package app.document;

/**
 * The keep-source-formatting cloner of ContentCopier: when a node's formatting must survive the move
 * into a document whose styles differ, it gives the node's properties expanded through the node's
 * styles in the source document (context.left), so the copy carries as direct formatting what the
 * source styles gave it. Style references (run style key 50, paragraph style key 1000) are not
 * carried, because they name styles of the source document; the caller sets the target's style where
 * it keeps one. With revision set, the tracked change's former properties (the item list's revision
 * set, flag 16 as in Paragraph.getBlock) are expanded instead.
 */
public class ObjectCloner {
    /**
     * The key ContentCopier carries over from the target's old properties to the clone when they hold
     * tracked-change data: the revision item list (ItemSource.getItemList, key 10010), which the
     * caller then reads back from the clone (getItemList().revision).
     */
    public static final int COPY_MODE = 10010;

    public RevisionDiff context;

    public ObjectCloner(RevisionDiff context) {
        this.context = context;
    }

    /**
     * The run properties of a run-like node expanded through its character style (key 50, else the
     * default one) in the source document: the style's set, then the node's own on top.
     */
    public final DocProperties cloneItemProperties(GraphicFrame frame, boolean revision) {
        int flags = revision ? 16 : 0;
        ItemSource own = frame.getItemSource();
        PropertyMap ownSet = revision && own.getItemList() != null ? own.getItemList().revision : own;
        DocProperties result = characterStyle(ownSet.getProperty(50)).computeStyle(flags);
        ownSet.applyTo(result, null);
        result.removeProperty(50);
        return result;
    }

    /** The paragraph's properties expanded through its paragraph style, without the style reference. */
    public final Block cloneProperties(Paragraph paragraph, boolean revision) {
        Block result = paragraph.getBlock(revision ? 16 : 0);
        result.removeProperty(1000);
        return result;
    }

    /**
     * The paragraph mark's run properties expanded through the paragraph style's run set and the
     * mark's own character style: the paragraph style first, the character style over it, the mark's
     * own values on top.
     */
    public final DocProperties cloneFrameProperties(Paragraph paragraph, boolean revision) {
        int flags = revision ? 16 : 0;
        DocProperties own = paragraph.runProperties.forFlags(flags);
        DocProperties result = paragraph.getStyle(flags).computeStyle(flags);
        Object charStyleId = own.getProperty(50);
        if (charStyleId != null) {
            characterStyle(charStyleId).computeStyle(flags).applyTo(result, null);
        }
        own.applyTo(result, null);
        result.removeProperty(50);
        return result;
    }

    /** The source document's character style with the given id, else its default character style. */
    private ComputedStyle2 characterStyle(Object styleId) {
        ElementContext styles = context.left.styles;
        ComputedStyle2 style = styleId != null ? styles.getById((Integer) styleId, false) : null;
        return style != null ? style : styles.getById((Integer) DocProperties.getDefaultValue(50), true);
    }
}
