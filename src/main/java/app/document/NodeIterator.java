/*
 * Cursor over a list of items that returns Item2.EOF past the end and can step back one place.
 */
package app.document;

import app.render.Item2;
import java.util.ArrayList;

public final class NodeIterator extends Iterator2 {

    public ArrayList<Item2> nodes;
    public int index;

    public NodeIterator(ArrayList<Item2> nodes) {
        this.nodes = nodes;
        // Starts before the first item, so the first next returns index 0.
        this.index = -1;
    }

    @Override
    public final void moveBack() {
        // moveBack at the start does nothing, since the index never drops below -1.
        if (this.index >= 0) {
            this.index--;
        }
    }

    @Override
    public final Item2 next() {
        // The index stops at size, so repeated next calls keep returning EOF; example: with two
        // items, next yields item 0, item 1, then EOF.
        if (this.index < this.nodes.size()) {
            this.index++;
        }
        if (this.index < this.nodes.size()) {
            return this.nodes.get(this.index);
        }
        return Item2.EOF;
    }
}
