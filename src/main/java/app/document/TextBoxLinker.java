package app.document;

import app.render.IntKeyMap;
import app.render.IntSparseMap;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The text boxes of an OOXML save and their links (OoxmlSaveVisitor): the text boxes met while
 * the document is walked, the shapes that share a text box id (duplicateIds, by id), the map that
 * renumbers text box ids, and the steps that follow links (key 138) from shape to shape and
 * complete the chains (chain id, sequence) DrawingML writes as wps:linkedTxbx.
 */
public final class TextBoxLinker {
    public final ArrayList<ShapeBase> textBoxes = new ArrayList<>();
    public final HashMap<Integer, ArrayList<ShapeBase>> duplicateIds = new HashMap<>();
    private IdMap idMap;

    /** The map from the text box ids read to the ids written, made on first use. */
    public IdMap getIdMap() {
        if (this.idMap == null) {
            this.idMap = new IdMap();
        }
        return this.idMap;
    }

    /** Gives a shape that shares its text box id with another a new one of its document's. */
    public static void reassignId(ShapeBase shape) {
        RenderContext sprite = shape.sprite;
        sprite.setLayoutIndex(sprite.getDocument().allocateId());
    }

    /** The text box the shape links on to (by its linked id in shapesById), or null. */
    public static ShapeBase findNext(ShapeBase shape, IntKeyMap<ShapeBase> shapesById) {
        int linkedId = shape.getLinkedId();
        if (linkedId <= 0) {
            return null;
        }
        ShapeBase next = shapesById.get(linkedId);
        return next == shape ? null : next;
    }

    /**
     * Completes the chains: each head that starts a chain is put at place 0 of its chain, before
     * the shapes that follow it; a head whose link led to no text box keeps no chain and loses
     * its dangling link.
     */
    public static void assignChains(IntKeyMap heads, HashMap<Integer, IntSparseMap<ShapeBase>> chains) {
        for (Object value : ((IntKeyMap<?>) heads).values()) {
            ShapeBase head = (ShapeBase) value;
            IntSparseMap<ShapeBase> chain = head.chainId != 0 ? chains.get(head.chainId) : null;
            if (chain != null) {
                head.sequence = 0;
                chain.put(0, head);
            } else if (head.sprite != null) {
                head.sprite.propertyTable.setProperty(138, null);
            }
        }
    }
}
