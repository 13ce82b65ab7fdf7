/*
 * Groups an export request with the visitor that owns it and a child-node list that starts out
 * empty.
 */
package app.document;

import java.util.ArrayList;

public final class PendingItem
{
    public ExportRequest header;
    
    public ArrayList<Node2> children;
    
    public PendingItem(OoxmlSaveVisitor visitor, ExportRequest block)
    {
        children = new ArrayList<>();
        header = block;
        owner = visitor;
    }
    
    public OoxmlSaveVisitor owner;
}
