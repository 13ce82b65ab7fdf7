/*
 * Holds name and node lists plus an entry array that pairs a node with an offset. NameMatcher
 * accepts nodes whose name appears in a given key list. For each match it records how many sibling
 * steps back its kind-8 ancestor lies from the kind-8 ancestor of the event's source node.
 */
package app.document;

import app.render.MathUtil;
import java.util.ArrayList;

public final class SymbolTable
{
    public ArrayList<String> names;
    public ArrayList<Node2> nodeList;
    public Entry[] entries;
    
    public SymbolTable() {
        this.names = new ArrayList<String>();
        this.nodeList = new ArrayList<Node2>();
    }
    
    public static final class Entry
    {
        public Node2 node;
        public int offset;
        
        public Entry(final Node2 node2, final int offset) {
            this.node = node2;
            this.offset = offset;
        }
    }
    
    public static final class NameMatcher extends NodeFilter
    {
        public ArrayList<Integer> indices;
        public Paragraph cursor;
        public ArrayList<String> keys;
        
        public NameMatcher(final Event event, final ArrayList<String> keys) {
            super(event, 9, 10);
            this.indices = new ArrayList<Integer>();
            this.keys = keys;
            this.cursor = (Paragraph)event.source.node.getAncestor(8);
        }
        
        @Override
        public final boolean accept() {
            // Only membership in keys matters; the matched key's position is not recorded.
            final int index = this.keys.indexOf(((NamedNode)this.current()).getName());
            int offset = 0;
            if (index == -1) {
                return false;
            }
            Node2 cursor = (Paragraph)this.current().getAncestor(8);
            this.cursor.update();
            cursor.update();
            // Count the steps back to the starting section.
            while (cursor != this.cursor) {
                cursor = (Paragraph)cursor.previousSibling();
                ++offset;
            }
            MathUtil.addItem(this.indices, offset);
            return true;
        }
    }
}
