/*
 * Lays out a LayoutBox3 in stages. start resets the box, records the level and direction, lays out
 * its head and tail with a budget of 1073741823, and then calls tryLayout. tryLayout lets the
 * subclass fit the content first; if that fails, it lays out each chained edge against a shrinking
 * budget. Subclasses supply prepare, fit and canSkip, and may override hasOverflow. collectItems
 * reads the items back from a non-empty box.
 */
package app.document;

import java.util.ArrayList;

public abstract class Typesetter {

    public LayoutContext2 state = new LayoutContext2();
    public LayoutBox3 node;
    public int baseline;
    public int level;
    public boolean lastLine;
    public boolean leftToRight;

    public abstract boolean fit(IntHolder budgetHolder);

    public abstract void prepare();

    public abstract boolean canSkip();

    public boolean hasOverflow()
    {
      return false;
    }

    public final boolean tryLayout() {
        this.prepare();
        // fit reports the budget it leaves through this holder, which starts at 0.
        IntHolder budgetHolder = new IntHolder(0);
        boolean fitted = this.fit(budgetHolder);
        int budget = budgetHolder.value;
        if (fitted) {
            return true;
        } else {
            for(Edge edge = this.node.firstEdge; edge != null; edge = ((ChainedNode2)edge).getNext()) {
                ChainedNode2 chained = (ChainedNode2)edge;
                // Once the budget is spent, the first edge without a box is moved to the node's
                // container and the walk stops.
                if (budget <= 0 && !chained.hasBox()) {
                    chained.moveTo((LayoutBox3)this.node.getContainer());
                    break;
                }

                Edge target;
                if (chained.hasBox()) {
                    LayoutBox3 box = (LayoutBox3)chained.getBox();
                    box.getHead();
                    target = box.getHead();
                } else {
                    target = chained.getTarget();
                }

                // The format comes from the box head or the target and must be set before layout
                // reads the edge.
                chained.format = target.getFormat();
                this.state.layout(chained, budget, this.leftToRight, this.lastLine);
                chained.processed = true;

                if(chained.isEmpty())
                {
                  chained.getBox();
                }

                // The walk stops early when the state is full, unless its status is 9.
                if (this.state.status != 9 && this.state.full) {
                    break;
                }

                // Each laid-out span comes off the budget; for example, a budget of 100 with spans
                // 40 and 70 leaves −10, so the next edge without a box is moved out.
                budget -= chained.getSpan();
            }

            // An emptied node is released and counts as success; otherwise it is reset and false
            // is returned.
            if (this.node.isEmpty()) {
                this.node.release();
                return true;
            } else {
                this.node.reset();
                return false;
            }
        }
    }

    public final void start(LayoutBox3 box, int level, boolean leftToRight, boolean lastLine) {
        if (box != null) {
            box.reset();
        }

        this.node = box;
        this.level = level;
        this.lastLine = lastLine;
        this.leftToRight = leftToRight;

        // canSkip is consulted only when this is not the last line.
        if(!this.lastLine)
        {
          if(this.canSkip())
          {
            return;
          }
        }

        this.state.layout(this.node.getHead(), 1073741823, true, false);
        this.node.getHead().processed = true;

        if (this.node.getTail() != null) {
            this.state.layout(this.node.getTail(), 1073741823, true, false);
            this.node.getTail().processed = true;
        }

        // The baseline is read only after the head and tail have been laid out.
        this.baseline = this.node.getBaseline();

        if (this.tryLayout()) {
            return;
        }

        if(this.hasOverflow())
        {
          return;
        }

        // The node is marked processed only when tryLayout fails and hasOverflow is false.
        this.node.processed = true;
    }

    public final ArrayList<BoxItem> collectItems()
    {
        // An empty node yields null, not an empty list.
        if(this.node.isEmpty())
          {
            return null;
          }
          else
          {
            ArrayList<BoxItem> items = new ArrayList<>();

            for(Edge edge : this.node.getEdges(null, null))
            {
              // Each edge's group is cast to TableCellGroup, so any other group type throws
              // ClassCastException.
              items.add((BoxItem) ((TableCellGroup) ((ChainedNode2) edge).group).getItem());
              items.size();
            }

            return items;
          }
    }
}
