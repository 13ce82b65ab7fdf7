/*
 * Wraps a shape as one box in a chain of linked text boxes, keeping the links in fields on the
 * shapes. For markupLanguage other than 0, a box points at its successor when its z-index equals
 * the successor's layout index. For markupLanguage 0, the head holds a chain id in anchorX, and
 * each follower holds that id in anchorY together with a chainIndex counted from 1. linkTo
 * validates a pair before writing these fields, and rebalanceChain splits a chain; for markup 0
 * both then repeat their work on the parent shapes' chains.
 */
package app.document;

import app.render.IntSparseMap;
import app.render.MathUtil;
import app.render.StringUtil;
import app.render.StringUtils;

public class TextboxChain {

	// ===========================================================
	// Fields
	// ===========================================================

	public ShapeNode shape;

	public TextboxChain prevLink;
	public TextboxChain nextLink;

	// ===========================================================
	// Constructors
	// ===========================================================
	
	public TextboxChain(ShapeNode object) {
		this.shape = object;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public void linkTo(TextboxChain target_) {
		// A null target unlinks instead, splitting the chain after this box.
		if (target_ == null) {
			this.rebalanceChain();
		} else {
			TextboxChain current = this;
			TextboxChain target = target_;

			String err = "";

			// Checks the pair, and for markupLanguage 0 moves up to the parent shapes' chains and
			// checks that pair as well, stopping when either parent is missing; the first failed
			// check leaves its message in err.
			while (true) {
				ShapeNode source = current.shape;
				ShapeNode targetShp = target.shape;

				if (source == null || targetShp == null || source.getLayoutIndex() == targetShp.getLayoutIndex()) {
					err = "Invalid target textbox.";
					break;
				}
				if (source.getDocument() == null || source.getDocument() != targetShp.getDocument()) {
					err = "Parent document of the linked textboxes must be the same.";
					break;
				}
				if (!canStoreText(source) || !canStoreText(targetShp)) {
					err = "Please, make sure both shapes are able to store a text.";
					break;
				}
				String text = targetShp.getText();
				if (!StringUtils.areEqual(text, "") && !"\r".equals(text)) {
					err = "Target textbox must be empty.";
					break;
				}
				if (source.markupLanguage != targetShp.markupLanguage) {
					err = "Source and target textboxes must use the same markup language (DML/VML).";
					break;
				}

				// A stale or missing nextLink is rebuilt by scanning the document for a shape that
				// isLinkable says follows this one, so a link stored only in the shape fields
				// still blocks a second link.
				if (!canChain(current, current.nextLink)) {
					current.nextLink = null;
					NodeIterator iterator = new NodeIterator<>(new NodeList3<>(current.shape.getDocument(), 18, true));
					while (iterator.hasNext()) {
						ShapeNode node = (ShapeNode) iterator.next();
						if (isLinkable(current.shape, node)) {
							current.nextLink = node.getShadow();
							break;
						}
					}
				}

				if (current.nextLink != null) {
					err = "This textbox already has a link.";
					break;
				}

				// The same rebuild is done for the target's predecessor, so a target that already
				// follows some box is refused.
				if (!canChain(target.prevLink, target)) {
					target.prevLink = null;
					NodeIterator iterator = new NodeIterator<>(new NodeList3<>(target.shape.getDocument(), 18, true));
					while (iterator.hasNext()) {
						ShapeNode node = (ShapeNode) iterator.next();
						if (isLinkable(node, target.shape)) {
							target.prevLink = node.getShadow();
							break;
						}
					}
				}

				if (target.prevLink != null) {
					err = "Target textbox must not be a part of another linked chain.";
					break;
				}

				// -- check the story types of both
				if (current.differsAt(targetShp, 3)
						|| current.differsAt(targetShp, 4)) {
					err = "Different story types of textboxes.";
					break;
				}
				if (current.shape.markupLanguage != 0) {
					break;
				}
				TextboxChain parentChain, targetParentChain;
				parentChain = getLinkedBox(source);
				targetParentChain = getLinkedBox(targetShp);
				if (parentChain == null || targetParentChain == null) {
					break;
				}
				current = parentChain;
				target = targetParentChain;
			}
			// Nothing has been written to the shapes yet, so a failure leaves their fields
			// unchanged.
			if (StringUtil.isNotEmpty(err)) {
				throw new IllegalArgumentException(err);
			}
			ShapeNode node1, node2;
			node1 = this.shape;
			node2 = target_.shape;
			
			if (node1.markupLanguage != 0) {
				node1.setZIndex(node2.getLayoutIndex());
			} else {
				int x, y;
				x = node1.anchorX;
				y = node1.anchorY;
				// The target is placed right after the source. A head with anchorX = id gives the
				// target anchorY = id and chainIndex 1, while a follower with anchorY 7 and
				// chainIndex 2 gives it anchorY 7 and chainIndex 3. An unlinked source first
				// becomes the head of a new chain.
				if (x > 0) {
					node2.anchorY = x;
					node2.chainIndex = 1;
				} else {
					if (y > 0) {
						node2.anchorY = y;
						node2.chainIndex = node1.chainIndex + 1;
					} else {
						x = node1.getDocument().newChainId();
						node1.anchorX = x;
						node2.anchorY = x;
						node2.chainIndex = 1;
					}
				}
				node2.refresh();
				TextboxChain sourceParent, targetParent;
				sourceParent = getLinkedBox(node1);
				targetParent = getLinkedBox(node2);
				if (sourceParent != null && targetParent != null) {
					// The parent shapes are linked the same way, recursively.
					sourceParent.linkTo(targetParent);
				}
			}
		}
	}

	/**
	 * True when second_ directly follows first_. For markup 0, a head with anchorX 5 is followed
	 * by the shape with anchorY 5 and chainIndex 1, and a follower with anchorY 5 and chainIndex 2
	 * is followed by the one with anchorY 5 and chainIndex 3.
	 */
	public static boolean isLinkable(ShapeNode first_, ShapeNode second_) {
		if (first_.markupLanguage != second_.markupLanguage)
			return false;
		if ((first_.getDocument() != null) && first_.getDocument() != second_.getDocument()) {
			return false;
		}
		if (first_.markupLanguage != 0) {
			return first_.getZIndex() == second_.getLayoutIndex();
		} else {
			int x, y;

			x = first_.anchorX;
			y = first_.anchorY;

			if (x <= 0 && y <= 0)
				return false;

			if (x > 0) {
				y = x;
				x = 1;
			} else {
				x = first_.chainIndex + 1;

			}
			return second_.anchorY == y && second_.chainIndex == x;
		}
	}

	public static boolean canChain(TextboxChain orig, TextboxChain next_) {
		return !MathUtil.anyNull(orig, next_) && isLinkable(orig.shape, next_.shape);
	}

	public static boolean canStoreText(RenderContext node) {
		return node.getShapeKind() == 202 || node.hasTextContent();
	}

	public static TextboxChain getLinkedBox(ShapeNode shape_) {
		if (shape_.getParentShape() == null) {
			return null;
		}
		return ((ShapeNode) shape_.getParentShape()).getShadow();
	}

	/**
	 * True when exactly one of the two shapes has a story of the given kind.
	 */
	public final boolean differsAt(RenderContext object, int kind) {
		return ((this.shape.findStory(kind) != null) != (object.findStory(kind) != null));
	}
	
	/**
	 * For markup 0, splits this shape's chain right after this shape, giving each part a fresh id,
	 * and then repeats the work on the parent shape's chain; for other markup it only removes
	 * property 138.
	 */
	public void rebalanceChain() {
		RenderContext node = this.shape;
		if (node.markupLanguage != 0) {
			node.removeProperty(138);
			return;
		}
		IntSparseMap<RenderContext> list = new IntSparseMap<RenderContext>();
		RenderContext owner;
		{	// collect the shapes of this chain by their position in it
			int parentIndex = (owner = this.shape).anchorX;
			if (parentIndex <= 0) {
				parentIndex = owner.anchorY;
			}
			NodeIterator iterator = new NodeIterator<>(new NodeList3<>(this.shape.getDocument(), 18, true));
			while (iterator.hasNext()) {
				RenderContext candidate = (ShapeNode) iterator.next();
				if (candidate.anchorY == parentIndex || candidate.anchorX == parentIndex) {
					// Shapes are keyed by their position, with the head at 0, so a head with two
					// followers fills keys 0, 1 and 2.
					list.put(candidate.anchorX <= 0 ? candidate.chainIndex : 0, candidate);
				}
			}
		}

		owner = this.shape;
		int shapeIndex = owner.anchorX > 0 ? 0 : owner.chainIndex;

		int max = list.size;

		if (max <= 1) {
			return;
		}

		// Positions 0 through shapeIndex form the first part; when shapeIndex is 0, that part is
		// this shape alone, which becomes unlinked.
		assignChain(list, 0, shapeIndex);

		// For example, five shapes at 0 to 4 with this one at 2 give new chains 0 to 2 and 3 to 4,
		// where shape 3 becomes a head; if this shape is last, the chain is only renumbered under
		// a fresh id.
		if (shapeIndex + 1 <= list.size - 1) {
			assignChain(list, shapeIndex + 1, list.size - 1);
		}

		this.shape.removeProperty(138);

		ShapeNode s = (ShapeNode) this.shape.getParentShape();
		if (s != null) {
			s.getShadow().rebalanceChain();
		}
	}

	/**
	 * Rewrites positions min_ through max_ as one chain, relying on the keys being consecutive so
	 * that list.get(min_ + i) finds every follower.
	 */
	public final void assignChain(IntSparseMap<RenderContext> list, int min_, int max_) {
		if (min_ == max_) {
			Object defaultValue = list.defaultValue;
			int index = list.indexOfKey(min_);
			RenderContext single = (RenderContext) (index >= 0 ? list.values[index] : defaultValue);
			single.anchorX = 0;
			single.anchorY = 0;
			single.chainIndex = 0;
			return;
		}
		int parentIndex = this.shape.getDocument().newChainId();
		Object defaultValue = list.defaultValue;
		int index = list.indexOfKey(min_);
		RenderContext first = (RenderContext) (index >= 0 ? list.values[index] : defaultValue);
		first.anchorX = parentIndex;
		first.anchorY = 0;
		first.chainIndex = 0;

		// A head without text content gets an empty Paragraph inserted.
		if (!first.hasTextContent()) {
			Paragraph dummyText = new Paragraph(this.shape.getDocument());
			first.insertChild(dummyText, first.refChild, true);
		}
		// Followers are numbered from 1 relative to min_, so the range 3 to 4 gives shape 4
		// chainIndex 1.
		for (int i = 1; i <= max_ - min_; ++i) {
			RenderContext next = list.get(min_ + i);

			next.anchorX = 0;
			next.anchorY = parentIndex;
			next.chainIndex = i;
		}
	}

	/// API
	public double getLeft() {
		return shape.getAttributes().getLeft();
	}

	public double getTop() {
		return shape.getAttributes().getTop();
	}

	public double getWidth() {
		return shape.getAttributes().getWidth();
	}

	public double getHeight() {
		return shape.getAttributes().getHeight();
	}

	public int getOrder() {
		return shape.getAttributes().getOrder();
	}

	public int getFlags() {
		return shape.getAttributes().getFlags();
	}

	public void setLeft(double value) {
		shape.getAttributes().setLeft(value);
	}

	public void setTop(double value) {
		shape.getAttributes().setTop(value);
	}

	public void setWidth(double value) {
		shape.getAttributes().setWidth(value);
	}

	public void setHeight(double value) {
		shape.getAttributes().setHeight(value);
	}

	public void setOrder(int value) {
		shape.getAttributes().setOrder(value);
	}

}
