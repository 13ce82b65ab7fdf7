/*
 * Turns a box item's numeric type, read through getPageCount, into a cell role. It forwards the
 * node to the render visitor unless it is a hidden item of type 21577.
 */
package app.document;

public final class CellRoleNode extends MediaItem {
    public CellRoleNode(Edge t) {
        super(t, null);
    }

    /**
     * Unlisted codes give role 3. Code 21857 is first remapped to 21537 when the document setting
     * is disabled. Because 21537 is not listed, it then yields 3 instead of 5.
     */
    public final int getCellRole() {
        int type = this.getBoxItem().getPageCount();
        if (type == 21857 && !item.getDocument().getSettings().isEnabled()) type = 21537;
        switch (type) {
            case 21513:
            case 21514: {
                return 0;
            }
            case 10528: {
                return 1;
            }
            case 21577:
            case 21586:
            case 21595: {
                return 4;
            }
            case 21639: {
                return 10;
            }
            case 21779: {
                return 2;
            }
            case 21788: {
                return 1;
            }
            case 21857: {
                return 5;
            }
            case 21858: {
                return 6;
            }
            case 21859: {
                return 8;
            }
            case 21860: {
                return 7;
            }
            case 21861: {
                return 9;
            }
        }
        return 3;
    }

    @Override
    public final void apply(RenderTarget visitor) {
        BoxItem2 box = (BoxItem2)this.item;
        if (21577 == box.getPageCount() && ((Container4)box.getProperties()).isHidden()) {
            return;
        }
        visitor.visitItem(this);
    }
}
