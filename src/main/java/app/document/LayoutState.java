/*
 * Holds layout state for one level around an IntSparseMap of IntCodec marks. The level constructor
 * seeds mark 0 with a new head codec and clears the counters and flags. The no-argument
 * constructor, used for the shared DEFAULT, sets only an empty map and level 0, so head stays
 * null.
 */
package app.document;

import app.render.IntSparseMap;

public final class LayoutState {
	public boolean enabled;
	public int pageHeight;
	public boolean dirty;
	public int offset;
	public int count;
	public CellNode parent;
	public IntCodec head;
	public int level;
	public IntSparseMap<IntCodec> marks;
	public boolean locked;
	public static LayoutState DEFAULT;

	public LayoutState(final int level) {
		this.marks = new IntSparseMap<IntCodec>();
		this.level = level;
		this.locked = false;
		this.offset = 0;
		this.head = new IntCodec();
		this.marks.set(0, this.head);
		this.count = 0;
		this.enabled = false;
	}

	public LayoutState() {
		this.marks = new IntSparseMap<IntCodec>();
		this.level = 0;
	}
	
	static {
		LayoutState.DEFAULT = new LayoutState();
	}
}
