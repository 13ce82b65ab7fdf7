package app.document;

import java.util.ArrayList;

/**
 * The state a group's control-word handlers (ControlWordHandler: NameMatchRule, IndexFilter,
 * LevelRule) test and set: whether the group's name was written (emitted, through writer), whether
 * its position was chosen (started; the group then stands at index items.size() + offset), and
 * whether its level was set on the target (applied).
 */
public final class ParserToken {
	/** Where a group's control word is written, and the name of the group written last. */
	public interface Writer {
		void writeControlWord(String name);

		String getCurrentName();
	}

	public boolean emitted;
	public Writer writer;

	public boolean started;
	public ArrayList<Object> items = new ArrayList<>();
	public int offset;

	public boolean applied;
	public TreeNode target;

	/** Places the group at the given index: the items already read count up to it. */
	public final void select(int index) {
		this.offset = index - items.size();
		this.started = true;
	}
}
