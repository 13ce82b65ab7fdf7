/*
 * Swaps inline nodes of type 26 styled REPLACED for Text2 nodes with the same text and the
 * REPLACEMENT style, inside each span between a begin marker (type 23) and an end marker (type
 * 24). Only ranges whose start has field type 70 are visited, and finish closes any span still
 * open at the context node.
 */
package app.document;

import app.render.StringUtils;
import java.util.ArrayList;

public final class FieldResultUpdater extends ElementVisitor {
	public FieldCode currentBegin;
	public FieldCode target;
	public ControlWord2 context;

	/**
	 * Matches are collected first and replaced only after the walk, so the tree is not changed
	 * under the iterator.
	 */
	public static void rewriteMatchingFields(Node2 start, Node2 end) {
		Event scan = new Event(start, false, end, false);
		NodeIterator3 it = new NodeIterator3(scan);
		ArrayList<InlineNode> found = null;
		while (it.moveNext(true, true)) {
			if (it.current().getNodeType() != 26) continue;
			InlineNode field = (InlineNode) it.current();
			if (!StringUtils.areEqual(field.style, Flags3.REPLACED)) continue;
			if (found == null) found = new ArrayList<>();
			found.add(field);
			found.size();
		}
		if (found == null) return;
		for (InlineNode field : found) {
			Text2 replacement = new Text2(field.getText(), Flags3.REPLACEMENT, (DocProperties) field.properties.copy());
			field.getParent().insertBefore(replacement, field, false);
			field.remove();
		}
	}

	@Override
	public final void visitRange(Node2 start, Node2 end) {
		if (((FieldChar) start).fieldType != 70) return;
		super.visitRange(start, end);
	}

	@Override
	public final void visit(Node2 node) {
		FieldChar marker = (FieldChar) node;
		int code = marker.fieldType;
		switch (marker.getNodeType()) {
			case 23: {
				this.currentBegin = (FieldCode) marker;
				break;
			}
			case 24: {
				// An end with no begin seen since the last end starts the span at the target
				// passed to the constructor.
				if (this.currentBegin == null) this.currentBegin = this.target;
				FieldResultUpdater.rewriteMatchingFields(this.currentBegin, marker);
				this.currentBegin = null;
				break;
			}
		}
	}

	public FieldResultUpdater(FieldCode target, ControlWord2 root) {
		super(23, 24);
		this.target = target;
		this.context = root;
	}

	@Override
	public final void finish() {
		if (this.currentBegin != null) {
			FieldResultUpdater.rewriteMatchingFields(this.currentBegin, this.context);
		}
	}
}
