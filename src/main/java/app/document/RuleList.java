package app.document;

import app.render.MathUtil;
import java.util.ArrayList;

/**
 * A layout node's rule list (dgm:ruleLst): the rules that relax its constraints, each a
 * ScaleSettings (val, fact, max and the value it applies to).
 */
public final class RuleList extends Element2 {

	public ArrayList<ScaleSettings> rules;

	/** The empty list a layout node starts with. */
	public static final RuleList DEFAULT = new RuleList();

	static {
		RuleList.DEFAULT.rules = new ArrayList<ScaleSettings>();
	}

	@Override
	public final int getKind() {
		return 7;
	}

	@Override
	public final void accept(LayoutWalker w) {
		w.currentEntry.borders = this;
	}

	@Override
	public final Element2 copy() {
		RuleList l = (RuleList) this.shallowCopy();
		l.rules = new ArrayList<ScaleSettings>();
		for (ScaleSettings rule : rules) {
			MathUtil.<ScaleSettings> addItem(l.rules, rule);
		}
		return l;
	}
}
