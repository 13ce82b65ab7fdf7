/*
 * A pending structure fix tied to one layout box. fixStructure finds the nearest th or td above
 * that box and wraps all of the cell's children in a new div. The div is styled inline-block, with
 * visible overflow and 100% width and height, and it also gets the cell owner's height when one is
 * declared. sameAnchor counts two fixes as the same when they resolve to the same cell, and also
 * when neither has a cell.
 */
package app.document;

import app.render.StringUtil;

public class CellDivWrapper extends PendingFix
{
	public LayoutBox2 node;
	
	
	public CellDivWrapper(LayoutBox2 b)
	{
		this.node = b;
	}
	
	
	@Override
	public final boolean sameAnchor(PendingFix other)
	{
		CellDivWrapper mcgd = other instanceof CellDivWrapper ? (CellDivWrapper) other : null;
		return mcgd != null && this.findCell() == mcgd.findCell();
	}
	
	@Override
	public final void fixStructure()
	{
		/* Wrap the content of the cell in an inline-block div. */
		LayoutBox2 container = this.findCell();
		// Assumes the anchor lies inside a cell, because container is dereferenced below.
		LayoutBox2 div = new LayoutBox2("div", 0);
		EventBus da = new EventBus();
		String displayValue = "inline-block";
		StringUtil.hasText(displayValue);
		da.add(new NamedStream("display", new CssIdentifier(displayValue), (byte) 0));
		String overflowValue = "visible";
		StringUtil.hasText(overflowValue);
		da.add(new NamedStream("overflow", new CssIdentifier(overflowValue), (byte) 0));
		da.add(new NamedStream("height", new PercentValue(100d), (byte) 0));
		da.add(new NamedStream("width", new PercentValue(100d), (byte) 0));
		/* Copy the row height. */
		StyleProperty rowHeightElement = container.owner.getStyle().declarations.find("height");
		// The height comes from the style of the cell's owner and is added after the 100% height
		// entry. It is resolved first and then read as a Length.
		if (rowHeightElement != null)
		{
			rowHeightElement.target.resolve();
			int kind = rowHeightElement.target.getValue().type;
			Length rowHeight = (Length) rowHeightElement.target.getValue();
			da.add(new NamedStream("height", new Length(rowHeight.value, rowHeight.unit), (byte) 0));
		}
		div.styles.add(new StyleAttribute(da.build()));
		/* Move the children of the cell into the div. */
		LayoutBox2 tableRow = container;
		// Taking index 0 each time keeps the children in their original order. The div is appended
		// only once the cell is empty, so it becomes the cell's sole child.
		while (tableRow.children.getCount() != 0)
		{
			final FieldNode3 child0 = tableRow.children.getAt(0);
			tableRow.children.removeNode(child0);
			div.children.addNode(child0);
		}
		tableRow.children.addNode(div);
	}
	
	/** Returns the nearest enclosing table cell, or null if there is none. */
	public final LayoutBox2 findCell()
	{
		// The search starts at the box's owner, so the box itself is never returned even when it
		// is a cell.
		LayoutBox2 grandParent = this.node.owner;
		LayoutBox2 cell = null;
		while (grandParent != null && cell == null)
		{
			if ("th".equals(grandParent.tagName) == false && "td".equals(grandParent.tagName) == false)
			{
				grandParent = grandParent.owner;
				continue;
			}
			cell = grandParent;
		}
		return cell;
	}
}
