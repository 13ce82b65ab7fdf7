/*
 * Gathers field nodes while collectPair is called during a pass, then acts on them in
 * flushPending. For a code-83 field the paired node goes to orderedItems, and on flush that node's
 * result content is drawn back at it. For other supported fields the paired node is mapped to a
 * source field in pairMap, and on flush the nodes related to the source are inserted after the
 * paired node. Both collections are created lazily and stay null until a node qualifies.
 */
package app.document;

import app.render.GraphicsUtils;
import app.render.MathUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class RelationCollector implements PairListener {
    public ArrayList<Node2> orderedItems;
    public HashMap<FieldNode, FieldNode> pairMap;
    public FieldState context;
    /**
     * Optional; when set it must be a ReferenceTracker.Listener, since flushPending casts to that
     * type.
     */
    public RefListener listener;

    public RelationCollector(FieldState context) {
        this.context = context;
        this.listener = null;
    }

    public RelationCollector(FieldState context, RefListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void flushPending(Event addedNode, Event removedNode) {
        if (orderedItems != null) {
            for (Node2 item : orderedItems) {
                FieldNode field = (FieldNode)item;
                // Deleted fields and fields without a result are skipped.
                if (field.isDeleted()) continue;
                FieldResult result = field.getResult();
                if (result == null) continue;
                DocumentBuilder builder = new DocumentBuilder(field.getOwnerDocument());
                // A new builder is positioned at the field so the result content is written there.
                builder.setCurrentNode(field);
                TextFlow.drawSpaced(null, builder, result.getContent());
            }
        }

        if (pairMap != null) {
            for (Map.Entry<FieldNode, FieldNode> entry : pairMap.entrySet()) {
                FieldNode target = entry.getKey();
                if (target.isDeleted()) continue;
                FieldNode source = entry.getValue();
                source.getOwnerDocument();
                target.getOwnerDocument();
                // Each inserted node becomes the next anchor, so related nodes A and B end up in
                // order as target, A, B.
                Node2 anchor = target;
                for (Text2 text2 : ImageDecoder.collectRelated(source, context)) {
                    // Each node is reported to the tracker before it is inserted.
                    if (listener != null) {
                        ((ReferenceTracker.Listener)listener).owner.trackLocation(text2, text2, false, null);
                    }
                    target.getParent().insertAfter(text2, anchor);
                    anchor = text2;
                }
            }
        }
    }

    @Override
    public final void collectPair(Node2 node, Node2 pairedNode) {
        // Only unmarked type-22 nodes are collected.
        if (node.getTypeCode() != 22)
            return;
        FieldNode field = (FieldNode)node;
        if (field.isMarked())
            return;
        switch (field.code) {
            case 83: {
                // Code-83 fields are ignored when the format id is 13.
                if (context.getFormatId() == 13)
                    return;
                if (orderedItems == null)
                    orderedItems = new ArrayList<>();
                MathUtil.addItem(orderedItems, pairedNode);
                break;
            }
            default: {
                if (FileOpener.isSupported(field.code)) {
                    FieldNode paired = (FieldNode)pairedNode;
                    if (pairMap == null) {
                        pairMap = new HashMap<>();
                        // On the first entry there is nothing to look up, so the paired node maps
                        // to the field itself.
                        FieldNode existing = null;
                        pairMap.put(paired, existing != null ? existing : field);
                    }
                    else {
                        // When the lookup gives a value for the field, that earlier source is
                        // stored instead of the field, so the paired node keeps pointing at the
                        // first source of a chain.
                        FieldNode existing = GraphicsUtils.findMapValueOrNull(pairMap, field);
                        pairMap.put(paired, existing != null ? existing : field);
                    }
                }
            }
        }
    }
}
