/*
 * Container with its own DocProperties that admits only children WordMlWriter.isFieldRelated
 * approves. A BlockListener and a ShapeFormatting, each bound to this node, are built on first
 * request and kept for reuse. cloneNode gives the clone runProps from copy() and nulls both cached
 * objects, so the clone builds its own instead of reusing ones made for the source. The deprecated
 * accessors mirror BlockNode's and act on runProps.
 */
package app.document;

public abstract class RunBlock extends Container<Node2> implements RtfDocumentSource {

	public DocProperties runProps;

	/**
	 * The null check keeps runProps non-null from construction on.
	 */
	public RunBlock(BaseNode2 doc, DocProperties runPr) {
		super(doc);
		if (runPr == null)
			throw new NullPointerException("runPr");
		this.runProps = runPr;
	}

	@Override
	public final boolean acceptsChild(Node2 i) {
		return WordMlWriter.isFieldRelated(i);
	}

	@Override
	public final Node2 cloneNode(boolean deep, CopyOptions options) {
		RunBlock bin = (RunBlock) super.cloneNode(deep, options);
		bin.runProps = (DocProperties) runProps.copy();
		bin.layoutCache = null;
		bin.listener = null;
		return bin;
	}

	public BlockListener listener;

	public BlockListener getListener() {
		if (listener == null)
			listener = new BlockListener(this);
		return listener;
	}

	public ShapeFormatting layoutCache;

	public ShapeFormatting getLayoutCache() {
		if (layoutCache == null)
			layoutCache = new ShapeFormatting(this, getDocument());
		return layoutCache;
	}

	/**
	 * Reads allowsBreak from the current runProps.
	 */
	public boolean hasTrailingSpace() {
		return currentRun().allowsBreak();
	}

	public Paragraph getChildIfType() {
		return (Paragraph) getChildOfType(8);
	}

	public Paragraph findFirstChild() {
		return (Paragraph) findChildAt(8, 0, false);
	}

	public Paragraph findLastChild() {
		return (Paragraph) findChildAt(8, -1, false);
	}

	@Override
	@Deprecated
	public DocProperties currentRun() {
		return runProps;
	}

	@Override
	@Deprecated
	public Object getDirectProperty(int index) {
		return runProps.getProperty(index);
	}

	@Override
	@Deprecated
	public Object fetchProperty(int index) {
		return ImageDecoder.getAttribute(this, index);
	}

	@Override
	@Deprecated
	public void setProperty(int index, Object value) {
		runProps.setProperty(index, value);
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
		// ensureWritable runs even when the id is absent; a negative index means nothing is
		// removed.
		DocProperties todo;
		(todo = runProps).ensureWritable();
		int p;
		if ((p = todo.indexOf(id)) >= 0)
			todo.removeAt(p);
	}

	@Override
	@Deprecated
	public void addRun(DocProperties child) {
		runProps = child;
	}

	@Override
	@Deprecated
	public BaseNode2 getFormatting() {
		return getDocument();
	}

	@Override
	@Deprecated
	public Paragraph getSettings() {
		return getChildIfType();
	}
}
