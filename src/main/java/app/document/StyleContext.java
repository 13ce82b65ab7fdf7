/*
 * Carries per-node style state: the text node, font style, depth, hidden flag and maps of spans by
 * start and end, plus an id counter and the owning container supplied at construction. hasSpans
 * reports whether spanCount is positive.
 */
package app.document;

import app.render.FlaggedRange;
import app.render.FontStyle;
import app.render.IndexedNodeMap;
import app.document.shared.ElementContainer;
import app.render.TextNode;

public final class StyleContext {

	public TextNode textNode;
	public int size;
	public boolean initialized;
	public FontStyle fontStyle;
	public int depth;
	public boolean hidden;
	public IndexedNodeMap<Span> startSpans;
	public IndexedNodeMap<Span> endSpans;
	public Span currentSpan;
	public int spanCount;
	public IdCounter idCounter;
	public ElementContainer node;

	public StyleContext(IdCounter counter, ElementContainer node) {
		super();

		idCounter = counter;
		this.node = node;
	}

	public final boolean hasSpans() {
		return spanCount > 0;
	}

	/**
	 * One span, holding its range, id, handler and whether it is closed.
	 */
	public static final class Span {
		public FlaggedRange range;
		public int id;
		public ShapeHandler2 handler;
		public boolean closed;

		public Span(byte unused) {}

		public Span() {}
	}

}
