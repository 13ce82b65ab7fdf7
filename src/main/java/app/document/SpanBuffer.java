package app.document;

import java.util.ArrayList;

/**
 * The edges of a span group of {@link LayoutBox4} boxes, for LayoutPass's balancing. The leading
 * edge is the offset of the group's first content, the trailing edge the largest end plus extent
 * of its content (LayoutBox4.maxExtent). Balancing pulls the trailing edge in through
 * setEdgePosition, which caps it for the whole group; current is the group head being balanced.
 */
public final class SpanBuffer {
    /** The head of the group being balanced; null outside a balancing step. */
    public LayoutBox4 current;

    /**
     * The leading (leading true) or trailing edge of the group box belongs to. Both are capped by
     * the position set with setEdgePosition, since no content of the group lies past it.
     */
    public static int edgePosition(LayoutBox4 box, boolean leading) {
        LayoutBox4 head = box.groupHead != null ? box.groupHead : box;
        int limit = head.edgeLimit;
        int edge;
        if (leading) {
            edge = Integer.MAX_VALUE;
            ArrayList<LayoutBox4> members = head.groupMembers();
            for (LayoutBox4 member : members) {
                if (!member.isEmpty() && member.firstChild != null) {
                    edge = Math.min(edge, spanOffset(member.firstChild));
                }
            }
            // A group with no content has its leading edge at 0.
            if (edge == Integer.MAX_VALUE) {
                edge = 0;
            }
        } else {
            edge = LayoutBox4.maxExtent(head);
        }
        return Math.min(edge, limit);
    }

    /** Caps the trailing edge of the group box belongs to at position. */
    public static void setEdgePosition(LayoutBox4 box, int position) {
        LayoutBox4 head = box.groupHead != null ? box.groupHead : box;
        head.edgeLimit = position;
    }

    /** Whether box heads its group and carries a suffix with content, whose extent the span adds. */
    public static boolean isSpanHead(LayoutBox4 box) {
        return box.groupHead == box && box.suffix != null && !box.suffix.isEmpty();
    }

    /** The offset at which the content of edge starts; 0 for no edge. */
    public static int spanOffset(Edge edge) {
        return edge == null ? 0 : edge.getStart();
    }
}
