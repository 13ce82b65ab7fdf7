/*
 * Models a hyperlink field: it reads its target and its \o, \l and \t switch values from the field
 * layout, then builds a display result or a range handler. createPart builds a title from the url
 * and label when the field shows no content or its text starts with "Error!". build returns an
 * Applier without a dependency tree, which copies the last paragraph's run properties onto every
 * paragraph of a range. With a dependency tree it returns the shared Resetter, which clears each
 * paragraph's layout cache.
 */
package app.document;

import app.render.Key;
import app.render.StringUtil;
import app.render.StringUtils;

public class HyperlinkField2 extends FieldState implements Buildable, BookmarkAware
{
	public static final Key CONTROL_WORDS;

	/**
	 * A target starting with "url:" loses its first four characters, so "url:a.htm" becomes
	 * "a.htm"; a null or empty target is returned as it is.
	 */
	public final String getUrl() {
		final String target = this.getTarget();
		return (!StringUtils.isNullOrEmpty(target) &&
				StringUtils.startsWith(target, "url:", 5))
				? StringUtils.remove(target, 0, 4) : target;
	}

	@Override
	public boolean isExpandable() {
		// With no dependency tree the field is always expandable; otherwise the base class
		// decides.
		return (this.dependencyTree == null) || super.isExpandable();
	}

	@Deprecated
	@Override
	public Handler3 build() {
		if (this.dependencyTree == null) {
			final Event range = this.getRangeOf(1);
			// Range 1 is required; when it is missing, NullPointerException is thrown.
			if (range == null) {
				throw new NullPointerException();
			}
			NodeIterator3 entryIterator = new NodeIterator3(range);
			DocProperties propertyTarget = null;
			// Keep the run properties of the last paragraph in the range.
			while (entryIterator.hasNext()) {
				Class<ParagraphBase> c1 = ParagraphBase.class;
				Node2 node = entryIterator.nextNode();
				if (!c1.isInstance(node)) {
					node = null;
				}
				final ParagraphBase r = (ParagraphBase) node;
				if (r != null) {
					// propertyTarget stays null when no paragraph is found, and then
					// Applier.handle returns at once.
					propertyTarget = r.runProperties;
				}
			}
			return new Applier(propertyTarget);
		}
		return Resetter.INSTANCE;
	}

	@Override
	public final LoadResult createPart() {
		if (!this.hasVisibleContent() || StringUtils.startsWith(this.getPlainText(),
					"Error!", 5)) {
			String title = this.getUrl();
			final String label = this.getLabel();
			// Url and label together give "url - label", so "a.htm" and "top" give "a.htm - top";
			// a label alone gives the label, and neither gives null and so the error result.
			if (StringUtil.hasText(title) && StringUtil.hasText(label)) {
				title = StringUtils.format("{0} - {1}", title, label);
			} else if (!StringUtil.hasText(title)) {
				if (StringUtil.hasText(label)) {
					title = label;
				} else {
					title = null;
				}
			}
			return (title != null) ? new HyperlinkBlock(this, title, true) : new ErrorResult(this,
				"Error! Hyperlink reference not valid.");
		}
		// Fields whose visible content does not start with "Error!" are handed to NoOpHandler2.
		return new NoOpHandler2(this);
	}

	public String getTarget() {
		return this.getLayout().textAt(0, true, false);
	}

	public String getOpenTarget() {
		return this.getLayout().getSwitchValue("\\o", false);
	}

	public String getLabel() {
		return this.getLayout().getSwitchValue("\\l", false);
	}

	public String getTooltip() {
		return this.getLayout().getSwitchValue("\\t", false);
	}

	@Override
	@Deprecated
	public int classify(final String text) {
		// By position in CONTROL_WORDS: \m, \n and \h give 1, \l, \o, \t and \s give 2, and any
		// other text gives 0.
		switch (CONTROL_WORDS.indexOf(text)) {
			case 0:
			case 1:
			case 2: {
				return 1;
			}
			case 3:
			case 4:
			case 5:
			case 6: {
				return 2;
			}
			default: {
				return 0;
			}
		}
	}

	static {
		// This order sets classify's groups; inserting or reordering words changes what it
		// returns.
		CONTROL_WORDS = new Key(new String[]{"\\m", "\\n", "\\h", "\\l", "\\o", "\\t", "\\s"});
	}

	public static final class Applier implements Handler3
	{
		public DocProperties target;

		public Applier(final DocProperties target) {
			this.target = target;
		}

		@Override
		public final void handle(final Event range) {
			// A null target makes handling do nothing, even for a null range.
			if (this.target == null) {
				return;
			}
			if (range == null) {
				throw new NullPointerException();
			}
			NodeIterator3 jm = new NodeIterator3(range);
			while (jm.hasNext()) {
				Class<ParagraphBase> c1 = ParagraphBase.class;
				Node2 node = jm.nextNode();
				if (!c1.isInstance(node)) {
					node = null;
				}
				final ParagraphBase r = (ParagraphBase) node;
				if (r != null) {
					// Each paragraph is given the result of its own copy() call instead of the
					// shared target.
					r.runProperties = (DocProperties) this.target.copy();
				}
			}
		}
	}

	/**
	 * Holds no state, so the single INSTANCE is shared.
	 */
	public static final class Resetter implements Handler3
	{
		public static Resetter INSTANCE;

		@Override
		public final void handle(final Event range) {
			if (range == null) {
				throw new NullPointerException();
			}
			NodeIterator3 gp = new NodeIterator3(range);
			while (gp.hasNext()) {
				Class<ParagraphBase> c1 = ParagraphBase.class;
				Node2 node = gp.nextNode();
				if (!c1.isInstance(node)) {
					node = null;
				}
				final ParagraphBase r = (ParagraphBase) node;
				if (r != null) {
					r.getLayoutInfoLazy().cache.clear();
					r.getLayoutInfoLazy().setFlag(85);
				}
			}
		}

		static {
			INSTANCE = new Resetter();
		}
	}
}
