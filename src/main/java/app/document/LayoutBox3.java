/*
 * Box whose content height is made of a leading block, an inner edge and a main layout block, each
 * built from templates in the layout document. Both blocks are created lazily, get this box's
 * style and are owned by it. The main block is cached only when its template exists; the leading
 * block is cached even when a template is missing. Subclasses supply the template ids and whether
 * the alternate layout applies.
 */
package app.document;

public abstract class LayoutBox3 extends
		ContainerBox {
	public LinkedBlock cachedLayout;

	public Edge layoutCache;

	public abstract int getFirstLayoutId();

	public abstract int getAlternateLayoutId();

	public abstract int getLeadingLayoutId();

	public abstract boolean useAlternateLayout();

	/**
	 * Walks the link chain from firstLink and passes each node to replaceWith. It stops at the
	 * first node that is null, is not a ChainedNode2 owner match, or is owned by another box.
	 */
	public final void relink(
			final LayoutBox3 replaceWith) {
		Edge s = this.firstLink;
		while (true) {
			ChainedNode2 q = (ChainedNode2) (s);
			if (q == null || q.getOwner() != this) {
				return;
			}
			q.linkAt(replaceWith, false);
			s = q.next;
		}
	}

	public final LinkedBlock getLayoutBlock() {
		if (this.cachedLayout == null) {
			int firstPageLayout = this.getFirstLayoutId();
			// The alternate id is used when the subclass asks for it, unless strict options are on
			// and that id is not 16.
			if (this.useAlternateLayout()
					&& (!this.getOptions().isStrict() || this.getAlternateLayoutId() == 16)) {
				firstPageLayout = this.getAlternateLayoutId();
			}

			LayoutTemplate template = this.getLayoutDocument().getLayouts().get(
					firstPageLayout);
			LayoutInstance container2;
			if (template == null) {
				container2 = null;
			} else {
				container2 = new LayoutInstance(template.source, firstPageLayout);
				ChartXmlWriter.applyTemplate(template, container2);
			}
			// A missing template returns null without caching anything, so the lookup is repeated
			// on every call.
			if (container2 == null) {
				return null;
			}
			(this.cachedLayout = (LinkedBlock) container2.layout).style = this.getStyle();
			this.cachedLayout.setOwner(this);

		}

		return this.cachedLayout;
	}

	public final LinkedBlock getLeadingBlock() {
		if (this.layoutCache == null) {
			LayoutTable abs = getLayoutDocument().getLayouts();
			int mappingId = this.getLeadingLayoutId();
			LayoutTemplate template = abs.get(mappingId);
			LayoutInstance container2;
			if (template == null) {
				container2 = null;
			} else {
				container2 = new LayoutInstance(template.source, mappingId);
				ChartXmlWriter.applyTemplate(template, container2);
			}
			ContainerBox element;
			if (container2 != null) {
				element = (LinkedBlock) container2.layout;
				element.style = this.getStyle();
			} else {
				// When the template is missing, an empty Container4 is cached instead, so the
				// lookup happens only once and later calls return null.
				element = new Container4();
			}
			element.setOwner(this);
			this.layoutCache = element;
		}
		return ((LinkedBlock.class
				.isInstance(this.layoutCache)) ? ((LinkedBlock) this.layoutCache)
				: null);
	}

	public final int getLeadingHeight() {
		LinkedBlock s = this.getLeadingBlock();
		// Under strict options, a leading block that is not on the same parent contributes no
		// height.
		if ((s != null) && (this.getOptions().isStrict())) {
			if (!s.isSameParent()) {
				return 0;
			}
		}
		return s != null ? s.getHeight() : 0;
	}

	@Override
	public final int getHeight() {
		Edge inner = this.inner;
		int gap = ((ChainedNode2) inner).gap;
		int innerHeight = ((ChainedNode2) inner).getHeight() + gap;
		// The result is also stored in height; getMinHeight computes the same sum from the minimum
		// height but does not store it.
		return this.height = getLeadingHeight() + innerHeight;
	}

	@Override
	public final int getMinHeight() {
		Edge inner = this.inner;
		int gap = ((ChainedNode2) inner).gap;
		int innerHeight = inner.getMinHeight() + gap;
		return getLeadingHeight() + innerHeight;
	}

	@Override
	public final int getOffset() {
		return 0;
	}

	@Override
	public final void detach() {
		// The owner is unregistered from the parent, which must be a LayoutRegistry, before the
		// link is cleared; after that, the box is removed from its parent.
		if (this.getOwner() != null) {
			((LayoutRegistry) this.parent).unregister(
					(LayoutBox4) this.getOwner());
			setOwner(null);
		}
		LayoutNode3 parent = this.parent;
		if (parent != null) {
			parent.removeChild(this);
		}
	}

	/**
	 * A missing main layout block counts as height 0.
	 */
	public final int getTotalHeight() {
		LinkedBlock s = this.getLayoutBlock();
		int height = s != null ? s.getHeight() : 0;

		return getLeadingHeight() + height;
	}
}
