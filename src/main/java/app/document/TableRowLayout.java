/*
 * Lays out a row of formula cells. `measureChildren` renders each child and records its extent in
 * the shared `SpacedLayoutNode`, and `layoutChildren` then translates each cell's draw commands
 * into place. In equal-heights mode every cell is aligned inside the widest extent. Otherwise
 * cells follow a running cursor with per-column alignment. `addChild` refuses more cells than the
 * layout has columns.
 */
package app.document;

import app.render.Bounds;
import app.render.Matrix2;

public class TableRowLayout extends FormulaBox
{
    public SpacedLayoutNode layout;

    public boolean equalHeights;

    public int alignmentOverride;

    /**
     * Running x cursor: each cell's extent is added, with `layout.baseOffset` between cells but
     * not after the last.
     */
    public float cursorX3;

    public int addedCount;

    public TableRowLayout(OptionsHolder context, SpacedLayoutNode layout,
                          BlockNode block)
    {
        super(context, block);
        this.alignmentOverride = 0;
        this.layout = layout;
        // The equal-heights flag is taken only when the environment node has type 20.
        if (block.environment.getNodeType() == 20)
        {
            this.equalHeights = ((SpacerNode) block.environment).equalHeights;
        }
    }

    @Override
    public final boolean allowsBreak()
    {
        return false;
    }

    @Override
    public void measureChildren()
    {
        FormulaBox child;
        for (int i = 0; i < children.size(); ++i)
        {
            child = children.get(i);
            child.render();
            // The extents recorded here are read back by index in `layoutChildren`, so both loops
            // must see the children in the same order.
            this.layout.accumulateExtent(child.bounds.width, child.startX,
                i);
            registerChild(child);
        }
    }

    @Override
    public final void layoutChildren()
    {
        float maxX = 0.0F;
        if (this.equalHeights)
        {
            maxX = 0.0F;
            // The widest recorded extent becomes the common box for every cell.
            for (int j = 0; j < children.size(); ++j)
            {
                maxX = Math.max(maxX, this.layout.extents[j]);
            }
        }

        float baseY;
        for (int i = 0; i < children.size(); ++i)
        {
            FormulaBox cell = children.get(i);
            this.drawCommands.append(cell.drawCommands);
            float cellWidth = this.layout.extents[i];
            float xPos;
            if (this.equalHeights)
            {
                int alignment = getAlignment(i);
                // Alignment 2 gives x = 0, 3 pushes the cell to the right edge, and anything else
                // centres it. For example, maxX 10 with a cell of width 4 centres at 3.
                switch (alignment)
                {
                    case 2:
                        xPos = 0.0F;
                        break;
                    case 3:
                        xPos = maxX - cellWidth;
                        break;
                    default:
                        xPos = (maxX - cellWidth) / 2.0F;
                        break;
                }
            }
            else
            {
                xPos = computeX(i, cell);
            }

            // Aligns the cell's baseline with the row's baseline.
            baseY = getBaseline() - cell.getBaseline();
            // A matrix is created when missing so the translation has something to act on.
            if (cell.drawCommands.matrix == null)
            {
                cell.drawCommands.matrix = new Matrix2();
            }

            cell.drawCommands.matrix.translate(xPos, baseY, 1);
            this.cursorX3 += cellWidth;
            if (i < children.size() - 1)
            {
                this.cursorX3 += this.layout.baseOffset;
            }
        }

        // Only the width changes: x, y and height are taken from the old bounds, and the width
        // becomes the cursor total, or the widest extent in equal-heights mode.
        baseY = this.bounds.y;
        float height;
        if (!this.equalHeights)
        {
            height = this.cursorX3;
        }
        else
        {
            height = maxX;
        }

        maxX = this.bounds.x;
        float minY = this.bounds.height;
        this.bounds = new Bounds(maxX, baseY, height, minY);
        onBoundsChanged();
    }

    @Override
    public final void addChild(FormulaBox child)
    {
        // Once `layout.count` cells have been added, any further cell throws.
        if (addedCount >= this.layout.count)
        {
            throw new IllegalArgumentException(
                "Specified argument was out of the range of valid values.\r\nParameter name: Cannot add column at this index");
        }

        super.addChild(child);
        ++this.addedCount;
    }

    public float computeX(int columnIndex, FormulaBox child)
    {
        float avail = this.layout.extents[columnIndex];
        int alignment = getAlignment(columnIndex);
        float x;
        switch (alignment)
        {
            // Alignment 1 centres within the column: cursor 20, extent 10 and width 4 give 20 + 5
            // - 2 = 23. Alignment 2 starts at the cursor, and 3 ends at the column edge.
            case 1:
                x = cursorX3 + avail / 2.0F - child.bounds.width / 2.0F;
                break;
            case 2:
                x = cursorX3;
                break;
            case 3:
                x = cursorX3 + avail - child.bounds.width;
                break;
            default:
                // By default the child's `startX` is placed on the column's `leftHalf` point. Half
                // the child's width stands in for `startX` when it is NaN.
                x = this.layout.leftHalf[columnIndex]
                    + this.cursorX3
                    - (Float.isNaN(child.startX) ? child.bounds.width / 2.0F
                        : child.startX);
                break;
        }

        return x;
    }

    /**
     * A non-zero override applies to every column. Otherwise the per-column value is used, and 0
     * is returned past the end of the alignments array.
     */
    public int getAlignment(int index)
    {
        int ret;
        if (this.alignmentOverride != 0)
        {
            ret = this.alignmentOverride;
        }
        else if (this.layout.alignments.length > index)
        {
            ret = this.layout.alignments[index];
        }
        else
        {
            ret = 0;
        }
        return ret;
    }
}
