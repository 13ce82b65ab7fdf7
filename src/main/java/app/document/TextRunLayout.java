/*
 * Emits a container's runs into a RenderTarget between begin and end, turning each run into a
 * control, field, media item or pending-space event. markRunRange sets flag 32 on runs further
 * ahead, so the loop skips them and clears the flag. pendingRuns and pendingBreak carry buffered
 * spacing runs across loop steps until flushPending emits them.
 */
package app.document;

import app.render.MathUtil;

import java.util.ArrayList;
import java.util.Collections;

public final class TextRunLayout extends LayoutNode2 {
	public long packedOffset = 0;
	public ArrayList<BoxItem2> pendingRuns = new ArrayList<BoxItem2>(5);
	public boolean pendingBreak;

	public TextRunLayout(Edge t, long packedOffset) { super(t); this.packedOffset = packedOffset; }

	/**
	 * The low 32 bits of packedOffset are subtracted from the left edge before dividing by 1000: a
	 * left edge of 5000 with an offset of 1000 gives 4.0. getY uses the high 32 bits plus the
	 * container's Y offset.
	 */
	@Override
	public final float getX() { return (source.getLeft() - (int)packedOffset) / 1000.0F; }

	@Override
	public final float getY() {
		int dy = source.getTop() - (int)(packedOffset >> 32);
		return (((Container4)source).getOffsetY() + dy) / 1000.0F;
	}

	@Override
	public final void apply(RenderTarget pass) {
		pass.begin(this);

		// Collect the runs of the container.
		Container4 container = (Container4)source;
		// Logical order follows the links from firstChild, while visual order uses the run chain,
		// reversed for right-to-left containers. Both stop at the first run whose parent is not
		// this container.
		boolean forReading = pass.isLogicalOrder();
		ArrayList<BoxItem2> runs = new ArrayList<>();
		if (forReading) {
			Edge edge = container.firstChild;
			while (true) {
				BoxItem2 run = (BoxItem2)edge;
				if (run == null || container != run.getParent()) break;
				runs.add(run);
				edge = run.following;
			}
		} else {
			for (BoxItem2 run = container.getFirstRun(); run != null && container == run.getParent(); run = run.getNextRun()) {
				runs.add(run);
			}
			if (container.isRightToLeft()) Collections.reverse(runs);
		}

		for (int i = 0; i < runs.size(); i++) {
			BoxItem2 run = runs.get(i);

			if (11799 == run.getType() && i == runs.size() - 1) {
				run.spacing = Integer.MIN_VALUE;
			}

			// Flag 32 marks runs inside an already handled range; clear it and skip the run.
			if (run.hasFlag((short)32)) {
				run.setFlag((short)32, false);
			} else {
				ContentControlNode control = ContentControlNode.class.isInstance(run) ? (ContentControlNode)run : null;

				boolean isField = false;
				if (control != null) {
					// A level 3 control at or past its parent's counter, or a level 2 control past
					// it, advances the parent's counter and is handled as the parent. Any other
					// control advances its own counter.
					boolean isInline = control.level == 3 && control.pendingIndex >= control.parent.pendingIndex ||
							control.level == 2 && control.pendingIndex > control.parent.pendingIndex;
					if (isInline) {
						control.parent.pendingIndex++;
					} else {
						control.pendingIndex++;
					}

					if (isInline) control = control.parent;

					// A linked control whose tag is not 255 counts as a field and bypasses all run
					// handling below.
					isField = control.getTag() != 255 && control.getInfo().linked;

					if (control.level == 2) {
						pass.open(new ControlStart(control));
						if (isField) {
							pass.visitTimeBased(new ControlProperties(control));

							int level = control.level;
							// A level 2 control must be followed directly by its parent, and a
							// level 3 control preceded directly by it. Otherwise the runs through
							// the parent's preceding run are marked, so later steps skip them.
							boolean properlyNested = level != 2 ? level == 3 && (BoxItem2)control.preceding == control.parent : (BoxItem2)control.following == control.parent;
							if (!properlyNested) markRunRange(control, (BoxItem2)control.parent.preceding);
						}
					} else {
						pass.open(new ControlStart(control));
					}
				}

				if (!isField) {
					boolean handled = false;

					FieldNode fieldStart = FieldNode.class.isInstance(run) ? (FieldNode)run : null;
					if (fieldStart != null && fieldStart.getInfo().nested) {
						pass.push(new FieldBegin(run));

						// Walks up the enclosing chain to the first ControlWord2 and marks the
						// runs through its end run; running out of ancestors throws.
						BoxItem2 enclosing = run;
						while (true) {
							if (enclosing == null) throw new IllegalStateException("Enclosing field not found.");
							BoxItem2 outer = enclosing.getEnclosing();
							ControlWord2 fieldEnd = ControlWord2.class.isInstance(outer) ? (ControlWord2)outer : null;
							if (fieldEnd != null) {
								markRunRange(run, fieldEnd.getEndRun());
								handled = true;
								break;
							}
							enclosing = enclosing.getEnclosing();
						}
					}

					if (!handled) {
						// While a break is pending, a spacing run of a type other than 12803 or
						// 25604 is buffered when it starts with U+2002; otherwise it forces a
						// flush and is dropped. A type 0 FieldNode starts the pending state, and a
						// subtype 3 ControlWord2 flushes it.
						int type = run.getType();
						if (type != 0) {
							if (type == 9217 || type == 10754) {
								if (pendingBreak) flushPending(pass);
								handled = false;
							} else if (type == 12803 || type == 25604 || !pendingBreak || !RunTypes.isSpacing(run.getType())) {
								handled = false;
							} else {
								if ('\u2002' == run.getText().charAt(0)) MathUtil.appendTo(pendingRuns, run); else flushPending(pass);
								handled = true;
							}
						} else if (run instanceof FieldNode) {
							pendingBreak = true;
							handled = true;
						} else if (!pendingBreak || !(run instanceof ControlWord2) || 3 != run.getSubtype()) {
							handled = false;
						} else {
							flushPending(pass);
							handled = true;
						}

						if (!handled) {
							FieldNode setupStart = FieldNode.class.isInstance(run) ? (FieldNode)run : (FieldNode)null;
							// A non-nested field with a single part becomes a FieldSetup
							// attachment instead of a media item.
							if (null != setupStart && !setupStart.getInfo().nested && 1 == setupStart.field.getPartCount()) {
								pass.attach(new FieldSetup(run)); handled = true;
							}

							if (!handled) {
								MediaItem item;
								if (run instanceof ShapeRunNode) {
									item = new ShapeStart(run);
								} else if (run instanceof TextStart) {
									item = new LazyLongValue(run);
								} else if (run instanceof BoxNode) {
									item = new FootnoteNode(run);
								} else switch (run.getType()) {
								case 9217:
								case 10754:
									item = new TextNode5(run);
									break;
								case 9754:
									item = new FootnoteNode(run);
									break;
								case 12803:
									item = new BookmarkNode(run);
									break;
								case 25604:
									item = new NodeLayout2(run);
									break;
								case 9244:
								case 9245:
									item = new ListItemRun(run);
									break;
								default:
									item = null;
								}

								if (item != null && item.isValid()) {
									// A type 25604 run with nonzero style flags has its float
									// anchor cleared before it is applied.
									if (25604 == run.getType() && 0 != run.getStyle().getProperties().flags) {
										((FloatBox)(FloatBox.class.isInstance(run) ? run : null)).setAnchor(null);
									}

									item.apply(pass);
								}
							}
						}
					}
				}
			}
		}

		pass.end(this);
	}

	public final void flushPending(RenderTarget pass) {
		// Exactly five buffered runs become space text nodes; any other count becomes footnote
		// nodes, so three runs give three FootnoteNode calls. pendingBreak is reset even when
		// nothing was buffered.
		int size = pendingRuns.size();
		if (size > 0) {
			if (5 == size) for (int i = 0; i < size; i++)
				pass.visitTextNode(new TextNode5(pendingRuns.get(i), " "));
			else for (int i = 0; i < size; i++) pass.visitFootnoteNode(new FootnoteNode(pendingRuns.get(i)));
			pendingRuns.clear();
		}
		pendingBreak = false;
	}

	/** Sets flag 32 on every run from {@code start} up to and including {@code end}. */
	public static void markRunRange(BoxItem2 start, BoxItem2 end) {
		// The loop stops at end; if end is never reached, every later run is flagged.
		NodeIterator it = new NodeIterator(start.getOwner().getRoot());
		for (it.moveTo(start); it.moveNext();) {
			BoxItem2 node = (BoxItem2)it.current();
			node.setFlag((short)32, true);
			if (node == end) break;
		}
	}
}
