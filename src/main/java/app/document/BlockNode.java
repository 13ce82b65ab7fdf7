/*
 * Container node of type 35 that holds only children its FormulaDefaults environment accepts as
 * inline atoms, and keeps its own DocProperties as run formatting. Its display mode is the
 * environment's style code; isDisplayBlock turns that code into a yes or no. allowsFloat and
 * allowsBreak use it to decide whether this node's runProps flags count, then recurse into nested
 * BlockNode children. The deprecated accessors read and write runProps by integer key, except
 * fetchProperty and getRun, which go through ImageDecoder.
 */
package app.document;

import app.render.CharsetInfo;
import app.render.MathUtil;

public class BlockNode extends Container<Node2> implements Marker3, RtfDocumentSource {

	public FormulaDefaults environment;
	public DocProperties runProps;

	public boolean needsLayout;
	public boolean needsPaint;
	public CharsetInfo bounds;

	/**
	 * Builds the type name for code 35 and a space, then this node's index in its parent, then
	 * each ancestor's index, dot-separated and innermost first. Example: child 2 of a node that is
	 * child 0 of a parentless node gives the name plus " 2.0".
	 */
	public final String describePath() {
		StringBuilder builder = new StringBuilder(Node2.getNodeTypeName(35));
		builder.append(' ');

		// The loop stops at the topmost ancestor, the one without a parent, so that node
		// contributes no index.
		for (Node2 ancestor = this; ancestor != null && ancestor.getParentNode() != null; ancestor = ancestor
				.getParentNode()) {
			Node2 child = ancestor.getParentNode().firstChild;
			int index = 0;

			// Counts siblings from the parent's first child; if the ancestor is not in that chain,
			// the index ends up as the child count.
			while (child != null && child != ancestor) {
				child = child.nextSibling;
				++index;
			}

			MathUtil.appendFormat(builder, "{0}{1}", ancestor == this ? "" : ".", index);
		}

		return builder.toString();
	}

	public int getCompatMode() {
		// Style code 1 is the only case that reads key 15010, and the environment must then be a
		// PropertyToggle holding an Integer under that key; every other style code yields 7.
		boolean hasCompat = environment.getStyleCode() == 1 ? false : true;
		if (!hasCompat)
			return (Integer) ((PropertyToggle) environment).getProperty(15010);
		return 7;
	}

	/**
	 * These deprecated setters store their argument in runProps under fixed keys: 12 for setRange,
	 * 13 for addChange, 14 for add and 15 for removeChange.
	 */
	@Override
	@Deprecated
	public void setRange(SizedTextRun indent) {
		runProps.setProperty(12, indent);
	}

	@Override
	@Deprecated
	public Paragraph2 getRunStyle() {
		return runProps.getIndent();
	}

	@Override
	@Deprecated
	public void addChange(Paragraph2 spacing) {
		runProps.setProperty(13, spacing);
	}

	@Override
	@Deprecated
	public void add(SizedTextRun val) {
		runProps.setProperty(14, val);
	}

	@Override
	@Deprecated
	public void removeChange(Paragraph2 border) {
		runProps.setProperty(15, border);
	}

	@Override
	@Deprecated
	public Paragraph2 getRunStyleRaw() {
		return runProps.getPadding();
	}

	@Override
	@Deprecated
	public SizedTextRun getRecord() {
		return runProps.getMargins();
	}

	@Override
	@Deprecated
	public SizedTextRun getRunFormatCopy() {
		return runProps.getBorders();
	}

	/**
	 * Removes keys 13 and 15, the ones addChange and removeChange write.
	 */
	@Override
	@Deprecated
	public void clearRunFlags() {
		runProps.removeProperty(13);
		runProps.removeProperty(15);
	}

	/**
	 * A display block whose runProps disallow floating answers false. Otherwise any nested
	 * BlockNode child answering false makes the result false, recursively. Non-display nodes
	 * ignore their own runProps, and children that are not BlockNode are skipped.
	 */
	public final boolean allowsFloat() {
		if (isDisplayBlock() && !runProps.allowsFloat())
			return false;

		for (Node2 child = firstChild; child != null; child = child.nextSibling) {
			BlockNode cb = BlockNode.class.isInstance(child) ? (BlockNode) child : null;
			if (cb != null && !cb.allowsFloat())
				return false;
		}

		return true;
	}

	/**
	 * Same rule as allowsFloat, with runProps.allowsBreak in place of allowsFloat.
	 */
	public final boolean allowsBreak() {
		if (isDisplayBlock() && !runProps.allowsBreak())
			return false;

		for (Node2 child = firstChild; child != null; child = child.nextSibling) {
			BlockNode cb = BlockNode.class.isInstance(child) ? (BlockNode) child : null;
			if (cb != null && !cb.allowsBreak())
				return false;
		}

		return true;
	}

	/**
	 * True when this node, or any BlockNode reached through BlockNode children, is a display
	 * block; a non-display node without such descendants answers false.
	 */
	public final boolean hasAnyChildPending() {
		if (isDisplayBlock())
			return true;

		for (Node2 child = firstChild; child != null; child = child.nextSibling) {
			BlockNode cb = BlockNode.class.isInstance(child) ? (BlockNode) child : null;
			if (cb != null && cb.hasAnyChildPending())
				return true;
		}

		return false;
	}

	/**
	 * Climbs while the parent is a BlockNode and returns the last one reached; that is this node
	 * when its parent is absent or of another class.
	 */
	public final BlockNode getRoot() {
		BlockNode cursor = this;

		BlockNode parent;
		while ((parent = BlockNode.class.isInstance(cursor.getParentNode())
				? (BlockNode) cursor.getParentNode()
				: null) != null) {
			cursor = parent;
		}

		return cursor;
	}

	/**
	 * A detached node answers false.
	 */
	public final boolean hasNonRootParent() {
		return getParentNode() != null && getParentNode().getTypeCode() != 35;
	}

	/**
	 * Nine style codes (0, 1, 7, 8, 11, 12, 14, 24, 25) count as inline; every other code counts
	 * as display. Each comparison rereads the environment's style code.
	 */
	public final boolean isDisplayBlock() {
		return getDisplayMode() != 1 && getDisplayMode() != 0 && getDisplayMode() != 8
				&& getDisplayMode() != 24 && getDisplayMode() != 25 && getDisplayMode() != 12
				&& getDisplayMode() != 11 && getDisplayMode() != 14 && getDisplayMode() != 7;
	}

	public BlockNode(BaseNode2 doc, FormulaDefaults metrics) {
		this(doc, metrics, new DocProperties());
	}

	/**
	 * Only runPr is null-checked; the environment is stored as given and is needed later by
	 * acceptsChild, getDisplayMode and getCompatMode.
	 */
	public BlockNode(BaseNode2 doc, FormulaDefaults idx, DocProperties runPr) {
		super(doc);
		environment = idx;
		if (runPr == null)
			throw new NullPointerException("runPr");
		runProps = runPr;
	}

	@Override
	public final boolean acceptsChild(Node2 i) {
		return environment.isInlineAtom(i);
	}

	@Override
	public boolean accept(DocumentVisitor m) {
		return acceptChildren(m);
	}

	@Override
	public int getNodeType() {
		return 35;
	}

	@Override
	public final int getVisitResult(DocumentVisitor m) {
		return m.visitOfficeMathStart(this);
	}

	@Override
	public final int getVisitAction(DocumentVisitor m) {
		return m.visitOfficeMathEnd(this);
	}

	/**
	 * The base clone is taken first. Then runProps and environment on the clone are reassigned
	 * from copy() on this node's objects, so later property writes on the clone go to those
	 * results.
	 */
	@Override
	public final Node2 cloneNode(boolean deep, CopyOptions options) {
		BlockNode clone = (BlockNode) super.cloneNode(deep, options);
		clone.runProps = (DocProperties) runProps.copy();
		clone.environment = (FormulaDefaults) environment.copy();
		return clone;
	}

	@Override
	@Deprecated
	public BaseNode2 getFormatting() {
		return super.getDocument();
	}

	public int getDisplayMode() {
		return environment.getStyleCode();
	}

	public Paragraph getChildAt8() {
		return (Paragraph) getChildOfType(8);
	}

	@Override
	@Deprecated
	public DocProperties currentRun() {
		return runProps;
	}

	@Override
	@Deprecated
	public Object getDirectProperty(int id) {
		return runProps.getProperty(id);
	}

	@Override
	@Deprecated
	public Object fetchProperty(int id) {
		return ImageDecoder.getAttribute(this, id);
	}

	@Override
	@Deprecated
	public void setProperty(int id, Object value) {
		runProps.setProperty(id, value);
	}

	@Override
	@Deprecated
	public DocProperties getRun(int id) {
		return ImageDecoder.getRunProperties(this, id);
	}

	@Override
	@Deprecated
	public void clearProperties() {
		runProps.clear();
	}

	@Override
	@Deprecated
	public void removeProperty(int id) {
		DocProperties props;
		(props = runProps).ensureWritable();
		int p;
		if ((p = props.indexOf(id)) >= 0)
			props.removeAt(p);
	}

	@Override
	@Deprecated
	public void addRun(DocProperties child) {
		runProps = child;
	}

	@Override
	@Deprecated
	public Paragraph getSettings() {
		return getChildAt8();
	}
}
