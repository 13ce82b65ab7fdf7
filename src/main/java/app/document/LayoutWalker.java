/*
 * Visitor that builds a tree of LayoutNode entries mirroring the visited Visit nodes. visitNode
 * creates an entry, looks up the field point for the node's name under parent's owner key, and
 * links the entry as firstEntry or as a child of currentEntry. It then visits the children with
 * the new entry as current and restores the old one afterwards.
 */
package app.document;

import java.util.Iterator;

public final class LayoutWalker
{
	public LayoutWalker(Engine eng)
	{
		this.engine = eng;
	}
	
	public final void visitNode(Visit n)
	{
		LayoutNode entry = new LayoutNode();
		// parent must be set before any visit, since owner.ownerKey is read without a null check.
		DataPoint owner = entry.firstMark = this.parent;
		DataPoint found = this.engine.dataModel.findFieldPoint(owner.ownerKey, n.name);
		entry.lastMark = found;
		entry.body = n;
		
		StreamState data;
		Document3 state;
		// Any missing link in the found/fieldData/stream chain falls back to a fresh Document3, so
		// startMark is never null.
		if (found == null || (data = found.fieldData) == null || (state = data.stream) == null)
			state = new Document3();
		entry.startMark = state;
		
		if (this.currentEntry == null)
			this.firstEntry = entry;
		else
		{
			app.render.MathUtil.add(this.currentEntry.children, entry);
			entry.parent = this.currentEntry;
		}
		
		// Restoring the saved entry after the children makes later siblings attach to the same
		// parent instead of nesting under this node.
		LayoutNode prev = this.currentEntry;
		this.currentEntry = entry;
		
		Iterator<Element2> i = n.children.iterator();
		
		while (i.hasNext())
		{
			Element2 element = i.next();
			element.accept(this);
		}
		
		this.currentEntry = prev;
	}
	
	public final void visitAll(Iterable<Element2> items)
	{
		// A null collection is a no-op.
		if (items == null)
			return;
		
		Iterator<Element2> i = items.iterator();
		
		while (i.hasNext())
		{
			Element2 element = i.next();
			element.accept(this);
		}
	}
	
	public Engine engine;
	
	public LayoutNode firstEntry;
	
	public LayoutNode currentEntry;
	
	public DataPoint parent;
	
	public Document3 style;
}
