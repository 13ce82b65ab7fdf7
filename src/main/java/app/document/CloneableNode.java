/*
 * Node whose deepCopy takes a field-by-field clone and then gives the copy its own children list
 * holding copies of each child.
 */
package app.document;

import app.render.MathUtil;
import java.util.ArrayList;

public final class CloneableNode extends ItemHolder2 implements Cloneable {
	public String name;
	public GridState attributes = new GridState();
	public ArrayList<Element2> children;
	public int startIndex;
	public int endIndex;
	public String text;
	public int depth = 0;

	public final CloneableNode deepCopy() {
		CloneableNode copy;
		try {
			copy = (CloneableNode) this.clone();
		}
		catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
		// Object.clone is shallow and would share this list, so it is replaced; other reference
		// fields such as attributes stay shared with the original.
		copy.children = new ArrayList<>(children.size());
		for (Element2 c : children) {
			MathUtil.addInto(copy.children, c.copy());
		}
		return copy;
	}
}
