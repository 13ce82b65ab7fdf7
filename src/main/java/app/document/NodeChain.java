/*
 * Represents a range of linked BoxItem2 nodes from first to last, iterated by following next links
 * and skipping nodes of kind 0. findAdjacent scans from a node in either direction for the
 * farthest node still grouped with it by isWanted and owner id.
 */
package app.document;

import java.util.Iterator;

/**
 * A segment of linked {@link BoxItem2} values between two boundaries.
 */
public final class NodeChain implements Iterable<BoxItem2> {
      public static final class ChainIterator implements Iterator {
         public BoxItem2 start;
         public BoxItem2 end;
         public BoxItem2 current;

         /**
          * hasNext moves the cursor and next only returns it, so each next must follow exactly one
          * hasNext, as a for-each loop does. The first call yields start without checking its
          * kind, and once end is reached the next call returns false. end must have a non-zero
          * kind and be reachable through next, or the walk runs past it and a null link surfaces
          * as a RuntimeException.
          */
         @Override
         public final boolean hasNext() {
            try {
               if (this.current != null) {
                  if (this.current == this.end)
                     return false;
                  do
                  {
                     this.current = (BoxItem2) this.current.next;
                  } while(this.current.getKind() == 0);
               } else {
                  this.current = this.start;
               }
            } catch (Exception e) {
               throw new RuntimeException(e);
            }

            return true;
         }

         @Override
         public final Object next() {
            return this.current;
         }

         @Override
         public final void remove() {
            throw new UnsupportedOperationException();
         }

         public ChainIterator(BoxItem2 start, BoxItem2 end) {
            this.start = start;
            this.end = end;
         }
      }

      public BoxItem2 first;
      public BoxItem2 last;
      public int startFlags;
      public int endFlags;

      public int kind;
      public int direction;
    public NodeChain(BoxItem2 startBoundary, BoxItem2 endBoundary, int direction) {
         super();
         this.direction = direction;
         this.first = startBoundary;
         this.last = endBoundary;
    }

    public static boolean isWanted(int marker) {
        return (CharRanges.isSpecialRange(marker) || marker == 10754);
    }

    /**
     * Kind-0 nodes are passed over. The walk stops at the first other node that is not wanted, or
     * that is neither fixed nor owned by the start node's owner id, and returns the last accepted
     * node; it returns null if the first such node, possibly the start itself, fails.
     */
    public static BoxItem2 findAdjacent(BoxItem2 node, boolean forward) {
        int owner = node.owner.info.id;
        BoxItem2 prior = null;
        for (; node != null; node = (BoxItem2) (forward ? node.next : node.prev)) {
            if (node.getKind() != 0) {
                int layoutDistance = isWanted(node.getKind()) && (node.isFixed() || node.owner.info.id == owner) ? 0 : 1;
                if (layoutDistance != 0) break;
                prior = node;
            }
        }
        return prior;
    }

    @Override
    public final Iterator<BoxItem2> iterator() {
        return new ChainIterator(this.first, this.last);
    }
}
