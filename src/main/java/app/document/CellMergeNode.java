/*
 * Wraps a table-cell box as a render node and works out its place in a vertical merge as mergeType
 * 1, 2, 3 or 4. The type comes from the cell's own merge type, the box's endsMerge flag, the row's
 * continued and repeated state and the cells that follow. apply renders the cell's content only
 * for primary cells. resolveBorderStyle picks the border for one edge of a cell. Bounds are
 * computed on demand and kept in cachedBounds.
 */
package app.document;

import app.render.Bounds;
import app.render.Color2;
import app.render.MathUtil;

public final class CellMergeNode extends LayoutNode2 {
    public boolean allowMerge;
    public int mergeType;
    public Bounds cachedBounds;

    /**
     * The cell's merge type is mapped as follows: 3 stays 3 and 0 becomes 1. Type 1 becomes 1 when
     * the box ends the merge and 2 otherwise. Type 2 becomes 3 when the box ends the merge and 2
     * otherwise.
     */
    public CellMergeNode(BlockBox cellBox, boolean allowMerge) {
        super(cellBox);
        this.mergeType = 0;
        this.cachedBounds = Bounds.EMPTY;
        this.allowMerge = allowMerge;
        switch (((LayoutNode5)((BlockBox)this.box).cell).getMergeType()) {
            case 3: {
                this.mergeType = 3;
                break;
            }
            case 1: {
                this.mergeType = ((BlockBox)this.box).getProperties().endsMerge() ? 1 : 2;
                break;
            }
            case 0: {
                this.mergeType = 1;
                break;
            }
            case 2: {
                this.mergeType = ((BlockBox)this.box).getProperties().endsMerge() ? 3 : 2;
                break;
            }
            default: {
                throw new IllegalStateException("Unexpected cell merge type.");
            }
        }
        LayoutRun run = (LayoutRun)((LayoutNode5)((BlockBox)this.box).cell).row;
        // A type-2 cell in a continued row is promoted to 3 only when merging is allowed, the row
        // is not repeated and the previous row is not itself continued. The previous row is
        // dereferenced directly here.
        if (this.mergeType == 2 && run.isContinued()) {
            boolean promote = true;
            if (!this.allowMerge) {
                promote = false;
            } else if (run.isRepeated()) {
                promote = false;
            } else if (((LayoutRun)run.previous).isContinued()) {
                promote = false;
            }
            if (promote) {
                this.mergeType = 3;
            }
        }
        // Walks the following cells. Reaching the end, or a cell with a positive span, leaves type
        // 2. The first cell whose merge type is 3, or whose box ends the merge, turns this cell
        // into 3. Any other cell keeps the loop going.
        if (this.mergeType == 2) {
            LayoutNode5 ln = (LayoutNode5)((BlockBox)this.box).cell;
            do {
                if ((ln = ln.next) == null) {
                    return;
                }
                if (((Container2)((BlockBox)ln.box).getProperties()).getSpan() > 0) {
                    return;
                }
                if (ln.getMergeType() != 3 && !((Container2)((BlockBox)ln.box).getProperties()).endsMerge()) continue;
                this.mergeType = 3;
                return;
            } while (true);
        }
    }

    /**
     * Builds a type-4 node placed against another box. X and Y are shifted back by the difference
     * between the other box's left/top and this box's, divided by 1000. For example, other.left
     * 5000 and own left 2000 move X by -3.0.
     */
    public CellMergeNode(BlockBox cellBox, BlockBox other) {
        super(cellBox);
        this.mergeType = 0;
        this.cachedBounds = Bounds.EMPTY;
        this.mergeType = 4;
        this.setX(this.getX() - (((Container2)other.getProperties()).left - box.getProperties().getLeft()) / 1000.0f);
        this.setY(this.getY() - (((Container2)other.getProperties()).top - box.getProperties().getTop()) / 1000.0f);
    }

    @Override
    public final Bounds getBounds() {
        return this.getCachedBounds();
    }

    /**
     * A non-null border is returned unchanged. Sides other than 0 and 3 come straight from the
     * cell style's outline. For side 3, a merged cell of type 2 or 3 uses the merge end's border
     * when the box shows a bottom. For side 0, types 1 or 2 use the merge start's border when the
     * box has a top or the property read from the box is false. A merged cell without its own edge
     * gets CharStyle.NONE, and a non-merged cell uses its own layout borders.
     */
    public static Border resolveBorderStyle(BlockBox cellBox, int side, Border border) {
        LayoutCell cell = (LayoutNode5)cellBox.cell;
        if (border != null) {
            return border;
        }
        ShapeOutline outline = ((BoxLayoutState)cell.style).getBorders();
        if (side != 3 && side != 0) {
            return MathUtil.toBorder(outline.slots[side]);
        }
        ShapeOutline cellOutline = ((BoxLayoutState)((LayoutNode5)cellBox.cell).layoutState).getBorders();
        if (cellOutline == null) {
            throw null;
        }
        boolean set = cellBox.getProperty(23554).isTrue();
        int merged = 1;
        boolean unset = !set;
        CharStyle style;
        if (side != 0 && side != 3) {
            style = cellOutline.slots[side];
        } else {
            int cellMergeType = ((LayoutNode5)cellBox.cell).getMergeType();
            int own;
            if (side == 3) {
                if (((Container2)cellBox.getProperties()).hasBottom() && !((Container2)cellBox.getProperties()).isBottomHidden()) {
                    own = 1;
                } else {
                    own = 0;
                }
                if (cellMergeType != 2 && cellMergeType != 3) {
                    merged = 0;
                }
                if (own != 0 || merged == 0) {
                    if (merged != 0) {
                        style = ((BoxLayoutState)((LayoutNode5)cellBox.cell).getMergeEnd().layoutState).getBorders().slots[side];
                    } else {
                        style = ((BoxLayoutState)((LayoutNode5)cellBox.cell).layoutState).getBorders().slots[side];
                    }
                } else {
                    style = CharStyle.NONE;
                }
            } else {
                if (!((Container2)cellBox.getProperties()).hasTop() && !unset) {
                    own = 0;
                } else {
                    own = 1;
                }
                if (cellMergeType != 2 && cellMergeType != 1) {
                    merged = 0;
                }
                if (own != 0 || merged == 0) {
                    if (merged != 0) {
                        style = ((BoxLayoutState)((LayoutNode5)cellBox.cell).getMergeStart().layoutState).getBorders().slots[side];
                    } else {
                        style = ((BoxLayoutState)((LayoutNode5)cellBox.cell).layoutState).getBorders().slots[side];
                    }
                } else {
                    style = CharStyle.NONE;
                }
            }
            // An inherited style falls back to the row's outline. It takes slot 4 when the cell
            // has no edge of its own on this side, and the side's slot otherwise.
            if (style.inherited) {
                ShapeOutline rowOutline = ((BorderHolder)((LayoutRun)((LayoutNode5)cellBox.cell).row).borderStyle).getBorders();
                int slot = own == 0 ? 4 : side;
                style = rowOutline.slots[slot];
            }
        }
        return MathUtil.toBorder(style);
    }

    public final boolean isPrimaryCell() {
        return this.mergeType == 1 || this.mergeType == 4;
    }

    /**
     * Because the test is isEmpty, a box whose computed bounds are empty is recomputed on every
     * call.
     */
    public final Bounds getCachedBounds() {
        if (this.cachedBounds.isEmpty()) {
            this.cachedBounds = BlockLayouts.computeBounds((BlockBox)this.box);
        }
        return this.cachedBounds;
    }

    @Override
    public final void apply(RenderTarget visitor) {
        ((BlockBox)this.box).prepare();
        visitor.enterCell(this);
        // Only types 1 and 4 draw lines and children. Other cells of a merge still get the enter
        // and exit calls.
        if (this.isPrimaryCell()) {
            LayoutNode2.renderChain(visitor, ((BlockBox)this.box).lines);
            LayoutNode2.renderAll(visitor, ((BlockBox)this.box).getChildren(false));
        }
        visitor.exitCell(this);
    }

    /**
     * Builds a new Shading from the cell's layout-state paint, calling beforeChange ahead of each
     * field assignment.
     */
    public final Shading captureRange() {
        PaintStyle paint = ((BoxLayoutState)((LayoutNode5)((BlockBox)this.box).cell).layoutState).getShading();
        Shading shading = new Shading();
        Color2 color = paint.foreground;
        shading.beforeChange();
        shading.foreColor = color;
        color = paint.background;
        shading.beforeChange();
        shading.backColor = color;
        int n = paint.pattern;
        shading.beforeChange();
        shading.pattern = n;
        return shading;
    }
}
