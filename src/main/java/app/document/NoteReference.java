/*
 * A span box for a note reference whose reference type is fixed in the constructor from the
 * nearest RunBlock ancestor of its node.
 */
package app.document;

import app.render.StringUtils;

public class NoteReference extends SpanBox implements ReferenceSource {
	public int noteType;
	public Node2 node;
	public String spanRef;
	@Override
	public final BoxItem2 cloneBox() {
		final NoteReference boxItem = new NoteReference(this.node);
		this.copyTo(boxItem);
		return boxItem;
	}
	
	@Override
	public final String getDescription() {
		return null;
	}
	
	@Override
	public final int getKind() {
		return 1;
	}
	
	public NoteReference(final Node2 node) {
		super(9217);
		this.node = node;
		final Node2 ancestor = this.node.getAncestor(RunBlock.class);
		if (ancestor != null) {
			switch (ancestor.getNodeType()) {
			case 20: {
				// Node type 20 is a Footnote: type 0 gives 2 and any other type gives 3. Node type
				// 19 gives 4, and anything else leaves 0.
				this.noteType = (((Footnote)ancestor).type == 0 ? 2 : 3);
				break;
			}
			case 19: {
				this.noteType = 4;
				break;
			}
			}
		}
	}
	
	@Override
	public final int getReferenceType() {
		return this.noteType;
	}
	
	@Override
	public final String getDisplayText() {
		// References of type 2 or 3 with a target show the display text of the first item in the
		// target's body. Otherwise the node's first character decides: code 2 gives "1", code 5
		// gives a space, and anything else throws.
		if ((this.noteType == 2 || this.noteType == 3) && this.getTarget() != null) {
			return ((TableCellGroup)this.getTarget().getBody()).getFirstItem().getDisplayText();
		}
		this.node.getCharacters();
		final char refChar = this.node.getCharacters().charAt(0);
		switch (refChar) {
		case 2: {
			return "1";
		}
		case 5: {
			return " ";
		}
		default: {
			throw new IllegalStateException("Unexpected reference char.");
		}
		}
	}
	
	@Override
	public final int getFlags() {
		return 1024;
	}
	
	@Override
	public final String getTitle() {
		return null;
	}
	
	@Override
	public final String getAnchor() {
		if (this.getContext().enabled && this.getFactory() instanceof FragmentFactory && this.spanRef == null) {
			// The anchor is built once and cached, and is then returned even if these conditions
			// stop holding.
			this.spanRef = StringUtils.format("#_ExampleSpanRef{0}", this.hashCode());
		}
		return this.spanRef;
	}
	
}
