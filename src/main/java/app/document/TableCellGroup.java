/*
 * Story node that keeps a doubly linked chain of parts bounded by headPart and tailPart, and drops
 * its layoutNode once both ends are gone. unlinkPart splices a part out and moves head or tail to
 * a neighbour only if that neighbour still has this group as parent. wrapChild returns a box
 * chosen by part type, creating a chain node when none exists. onAttach resets the layout node and
 * links the head part to that box. syncRowIndex relinks tail parts until tail and head meet.
 */
package app.document;

public abstract class TableCellGroup extends StoryNode
{
	@Override
	public final void unlinkPart(Edge part)
	{
		// The neighbours are relinked before the part's own links are cleared at the end, so the
		// chain stays connected.
		if (part.prevPart != null)
			part.prevPart.nextPart = part.nextPart;
		if (part.nextPart != null)
			part.nextPart.prevPart = part.prevPart;
		if (part == this.headPart)
		{
			ViewNode first = part.nextPart;
			// Example: removing the only part leaves next null, so head and tail both become null
			// and the layout node is detached below.
			this.headPart = (ContainerBox)(first != null && first.getParent() == this ? part.nextPart : null);
		}
		if (part == this.tailPart)
		{
			ViewNode last = part.prevPart;
			this.tailPart = (ContainerBox)(last != null && last.getParent() == this ? part.prevPart : null);
		}
		if (this.headPart == null && this.tailPart == null)
		{
			if (this.layoutNode != null)
				this.layoutNode.setHost(null);
			this.layoutNode = null;
		}
		part.prevPart = null;
		part.nextPart = null;
		part.setOwner(null);
	}
	
	@Override
	public final ContainerBox wrapChild(Edge n)
	{
		n.getParent();
		// Part type 16384 builds a validated box from child 2 of the layout node, and types 8 and
		// 32 return an existing end part; any other type throws.
		switch (n.getPartType())
		{
			case 16384 :
				LayoutBox4 cell = (LayoutBox4)this.getLayoutNode().childAt(2);
				LayoutBox3 box = ((BoxFactory)this.host).createBox(cell, true);
				LayoutNode3 node = box.node;
				box.validate();
				return box;
			case 8 :
			case 32 :
				if (headPart == null)
				{
					// The casts need the neighbouring story nodes to be TableCellGroup; the new
					// chain node is inserted between the previous group's tail and the next
					// group's head.
					StoryNode prev = (TableCellGroup)(StoryNode)(this.prev);
					StoryNode next = (TableCellGroup)(StoryNode)(this.next);
					insertPart(prev != null ? (ChainedNode2)prev.tailPart : null, next != null ? (ChainedNode2)next.headPart : null, new ChainedNode2(), true);
					return headPart;
				}
				else
					return tailPart;
		}
		throw new IllegalStateException("Unexpected part type.");
	}
	
	@Override
	public final void onAttach(LayoutNode3 tag)
	{
		super.onAttach(tag);
		if (this.layoutNode != null)
			this.layoutNode.setHost(null);
		this.layoutNode = null;
		// wrapChild on the head part is called only after the old layout node is detached; linking
		// is skipped when the part is already on that box.
		LayoutBox3 box = (LayoutBox3)wrapChild((ChainedNode2)headPart);
		if (((ChainedNode2)headPart).getBox() != box)
			((ChainedNode2)headPart).linkAt(box, false);
	}
	
	public final void syncRowIndex()
	{
		if (this.headPart == this.tailPart)
			return;
		// The loop ends only when tailPart becomes headPart, so each linkAt call has to move
		// tailPart toward the head.
		while ((this.tailPart != (this.headPart)))
		{
			ChainedNode2 prev = (ChainedNode2)this.tailPart;
			prev.linkAt((LayoutBox3)((ChainedNode2)prev.nextPart).getBox(), false);
		}
	}
	
	public static BoxItem2 containerOf(Edge part)
	{
		// Both checks run before the ancestor walk; the ancestor two levels up must be a
		// TableCellGroup.
		part.checkState();
		part.checkAttached();
		return ((TableCellGroup)part.getParent().ancestor(2)).getLayoutNode();
	}
}
