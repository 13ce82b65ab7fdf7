/*
 * Decides whether a layout box can stay on a line of the given width, inside an
 * Edge.beginUpdate/endUpdate pair. Unless the box is skipped, it lays the box out in a fresh
 * LayoutContext2 and tries cheap adjustments: toggling a first container's deferred flag, or
 * pulling a preceding block's last container into the box's secondary. If nothing changed and the
 * box is attached and not frozen, it runs a TimedRelinkAction with a LineBreaker loop over the
 * suffix, or else a BreakFitPass. The fields hold the current call's box, width and context, and
 * each call replaces them.
 */
package app.document;

import java.util.ArrayList;

/** Fits a box into a line.
 *
 */
public final class LineFitter3
{
	/**
	 * Created anew by each fitBox call and handed to the LineBreaker as its context.
	 */
	public LayoutContext2 lineContext;
	public LayoutBox4 box;
	public int lineWidth;



	/** Places a box on the line.
	* @param b The box to place.
	* @param availableWidth The width available on the line.
	* @return Whether the placement succeeded.
	*/
	public final boolean fitBox(LayoutBox4 b, int availableWidth)
	{
		// Paired with the Edge.endUpdate call just before the return.
		Edge.beginUpdate(b);
		this.box = b;
		if (b != null)
		{
			b.isAttached();
		}
		this.lineWidth = availableWidth;
		this.lineContext = new LayoutContext2();
		// A skipped box bypasses layout and the adjustments below and goes straight to the relink
		// attempt with adjusted false.
		boolean skipped = this.box.isSkipped();
		// Stays true when an adjustment took effect or the relink broke the line. It becomes false
		// for a detached box or a relink that did not break.
		boolean result = true;
		boolean adjusted;
		if (skipped)
		{
			adjusted = false;
		}
		else
		{
			// Only the flow direction of the next group start matters here, plus the box preceding
			// it when this box is detached.
			LayoutBox4 nextBox = this.box.findNextGroupStart(false);
			// Layout reports whether stops changed, and that alone is enough to skip relinking.
			boolean changedStops = this.lineContext.layout(this.box, this.lineWidth, this.box.isContainerContent(), false);
			boolean widenedStops;
			if (nextBox != null)
			{
				nextBox.isAttached();
				if (nextBox.getFlow().isHorizontal())
				{
					// For an attached, incomplete box, a deferred first container is undeferred
					// when its block width plus indent fits and it is not also the last child. For
					// example, width 300 and indent 20 on a 400 line give 320 <= 400, so the flag
					// is cleared.
					if (this.box.isAttached() && this.box.isComplete() == false)
					{
						Edge first = (Edge) this.box.firstChild;
						Container2 pt = first instanceof Container2 ? (Container2) first : null;
						if (pt == null || pt.deferred == false)
						{
							widenedStops = false;
						}
						else
						{
							int indent = pt.getIndent();
							if (((LayoutBlock) ((LayoutRun) pt.owner).block).measureWidth() + indent > this.lineWidth || pt == (Edge) this.box.lastChild)
							{
								widenedStops = false;
							}
							else
							{
								pt.deferred = false;
								widenedStops = true;
							}
						}
					}
					else if (this.box.wrapped == false)
					{
						widenedStops = false;
					}
					else
					{
						// A detached box uses the box preceding the next group start, and an
						// attached one uses its own secondary. That box's first container is
						// marked deferred if it can wrap.
						ContainerBox candidate = this.box.isAttached() == false ? nextBox.findPrecedingBox(false) : (LayoutBox4) this.box.secondary;
						Edge first = (Edge) candidate.firstChild;
						Container2 pt = first instanceof Container2 ? (Container2) first : null;
						if (pt == null || pt.canWrap() == false)
						{
							widenedStops = false;
						}
						else
						{
							pt.deferred = true;
							widenedStops = true;
						}
					}
				}
				else
				{
					widenedStops = false;
				}
			}
			else
			{
				widenedStops = false;
			}
			boolean stopsChanged = widenedStops | changedStops;
			/* Try to move the last run onto the line of the preceding container. */
			boolean movedRun;
			// The run move applies only to attached boxes whose root flows horizontally.
			if (this.box.isAttached() && this.box.getRoot().getFlow().isHorizontal())
			{
				Edge last = this.box.lastChild;
				Container2 pt = last instanceof Container2 ? (Container2) last : null;
				// The last child must be a container in an inline run, and it must not both end
				// its line and belong to a break.
				if (pt != null && ((LayoutRun) pt.owner).isInline() && (pt.endsLine() && pt.owner.isBreak()) == false)
				{
					// p2 is the last container of the last run of the block that owns pt's run. It
					// moves only when it shares pt's line, and the box then adopts p2's run.
					Container2 p2 = (Container2) ((LayoutRun) ((LayoutBlock) ((LayoutRun) pt.owner).block).lastRun).lastContainer;
					/* Only when both parts are on the same line and no paragraph line would be orphaned. */
					if (p2.getLine() == pt.getLine() && (p2.keepsTogether() == false || this.box.isContainerContent() == false))
					{
						this.box.setRun((LayoutRun) p2.owner);
						p2.getLine();
						p2.moveTo((LayoutBox4) this.box.secondary);
						movedRun = true;
					}
					else
					{
						movedRun = false;
					}
				}
				else
				{
					movedRun = false;
				}
			}
			else
			{
				movedRun = false;
			}
			// Any adjustment leaves result true and skips all relinking below.
			adjusted = stopsChanged | movedRun;
		}
		
		/* Try to add the box to the line. */
		if (adjusted == false)
		{
			if (this.box.isAttached())
			{
				boolean relinked;
				// A frozen box is not relinked and falls through to the detach or invalidate step.
				if (this.box.getState().frozen == false)
				{
					this.box.linked = true;
					this.box.visited = true;
					boolean broken;
					// Only spanning column layouts, or boxes with a suffix, run the
					// TimedRelinkAction, and of those only boxes with a suffix try to break.
					if (((ColumnLayout2) this.box.owner).isSpanning() || this.box.suffix != null)
					{
						TimedRelinkAction builder = new TimedRelinkAction();
						
						/* Get minimum potential width. */
						builder.start(this.box.getRoot().getWrapResolver().resolve(this.box, true), this.lineWidth, true, false);
						
						if (this.box.suffix != null)
						{
							boolean brokenLine;
							if (this.box.isComplete())
							{
								brokenLine = false;
							}
							else
							{
								// The breaker works on the same line context and width, with the
								// builder as its pass and an empty pending float list.
								LineBreaker breaker = new LineBreaker();
								breaker.pass = builder;
								breaker.context = this.lineContext;
								breaker.width = this.lineWidth;
								breaker.pending = new ArrayList<>();
								// Leaving placed keeps brokenLine as set. Leaving noBreak, or the
								// loop below, yields brokenLine false.
								placed:
								{
									noBreak:
									{
										// With no floats and a closed pass state whose kind is not
										// 9, the first child moves into the secondary and no break
										// is made.
										if ((breaker.candidates = breaker.box().collectFloats()).size() == 0)
										{
											LayoutContext2 passContext = breaker.pass.state;
											if (passContext != null && passContext.kind != 9 && passContext.closed)
											{
												breaker.box().firstChild.moveTo((LayoutBox4) breaker.box().secondary);
												break noBreak;
											}
										}
										// Each round checks whether the suffix plus the list
										// offset fits. The loop ends through finish, a successful
										// fit, or a give-up that makes no break.
										while (true)
										{
											int extraWidth = ListLevelHandler.computeOffset(breaker.box());
											// A fit with no secondary ends without a break. A fit
											// with a secondary goes on to the flow checks below.
											if (breaker.box().suffix.getWidth() + extraWidth <= breaker.width)
											{
												if ((LayoutBox4) breaker.box().secondary == null)
												{
													break;
												}
											}
											else
											{
												// An overflowing box that is already complete cannot
												// be broken further.
												if (breaker.box().isComplete())
												{
													break;
												}
												// Both values start as the same stop count. The
												// first detects lost stops after the fit attempt,
												// and the second is the target for layout.
												int stopsBefore = breaker.context.count();
												int stops = breaker.context.count();
												// In vertical flow, a break is allowed only if
												// neither the last part nor the part before it
												// starts a line.
												if (breaker.box().getRoot().getFlow().isHorizontal() == false)
												{
													Edge lastPart = (Edge) breaker.box().lastChild;
													Edge previousPart = (Edge) lastPart.previous();
													if (previousPart != null)
													{
														ViewNode previousOwner = previousPart.owner;
														ViewNode lastOwner = lastPart.owner;
														// When both parts share a NestedRun, the anchor's
														// predecessor is checked instead. The exception is a
														// limited run format whose chain from the anchor has
														// more than four nodes; a fifth node reaches depth
														// 4, which is above 3.
														if (previousOwner == lastOwner && lastOwner instanceof NestedRun)
														{
															NestedRun nested = (NestedRun) lastOwner;
															Container4 anchor = nested.anchor;
															boolean shallow;
															if (((RunFormat) nested.format).isLimited())
															{
																int depth = 0;
																shallow = true;
																for (Edge node = anchor; node != null; node = node.next())
																{
																	if (depth > 3)
																	{
																		shallow = false;
																	}
																	depth++;
																}
															}
															else
															{
																shallow = true;
															}
															if (shallow)
															{
																previousPart = (Edge) anchor.previous();
															}
														}
													}
													boolean atLineStart = LineRules.startsLine(lastPart, lastPart.getLine()) || previousPart != null && LineRules.startsLine(previousPart, previousPart.getLine());
													breaker.context.allowBreak = !atLineStart;
												}
												Edge firstPart = (Edge) breaker.box().firstChild;
												// ownsSource holds when the first part can move and
												// the source two ancestors above the suffix's first
												// text run is this box.
												LayoutBox4 sourceBox = (LayoutBox4) ((TextRun) ((TextPart) breaker.box().suffix.firstChild).owner).getSource().ancestor(2);
												Container4 anchored = firstPart instanceof Container4 ? (Container4) firstPart : null;
												boolean movable;
												if (anchored != null)
												{
													movable = LineBreaker.isAnchored((NestedRun) anchored.owner);
												}
												else
												{
													movable = breaker.isMovable(firstPart instanceof Container2 ? (Container2) firstPart : null);
												}
												boolean ownsSource = movable && sourceBox == breaker.box();
												boolean fitted;
												// Layout first tries one stop fewer, e.g. 4 when
												// stops is 5. A complete box that owns its source
												// may then retry at the same count with the third
												// argument set.
												if (breaker.context.layout(breaker.box(), stops - 1, false, true)
														|| breaker.box().isComplete() && ownsSource && breaker.context.layout(breaker.box(), stops, true, false))
												{
													fitted = true;
												}
												else
												{
													// Rollback happens only when the failed layout
													// dropped below the target stop count.
													if (stops > breaker.context.count())
													{
														breaker.rollback();
													}
													fitted = false;
												}
												if (fitted)
												{
													brokenLine = true;
													break placed;
												}
												// With no stops lost, the suffix is restarted one
												// unit narrower until it fits or disappears, and
												// then no break is made. For example, width 200,
												// indent 10 and used width 230 restart it at 229.
												if (stopsBefore <= breaker.context.count())
												{
													/* Shorten the suffix until it fits. */
													while (true)
													{
														int available = breaker.width;
														int suffixIndent = ListLevelHandler.computeOffset(breaker.box());
														if (available >= breaker.usedWidth() + suffixIndent || breaker.box().suffix == null)
														{
															break;
														}
														breaker.pass.start(breaker.box().suffix, breaker.usedWidth() - 1, false, true);
													}
													break;
												}
												boolean fitsNow;
												// With pending floats, runs from those floats are
												// trimmed off the end of the suffix until it fits,
												// and each trimmed float leaves the pending list.
												// Horizontal flow, or a tail that is not a pending
												// float, flushes the pending floats.
												if (breaker.pending.size() > 0)
												{
													while (breaker.width < breaker.usedWidth() + extraWidth)
													{
														SourceNode source = ((TextRun) ((TextPart) breaker.box().suffix.lastChild).owner).getSource();
														FloatingNode floating = source instanceof FloatingNode ? (FloatingNode) source : null;
														if (floating != null && breaker.pending.contains(floating))
														{
															TextRun run = (TextRun) ((TextPart) breaker.box().suffix.lastChild).owner;
															SourceNode runSource = run.getSource();
															FloatingNode runFloating = runSource instanceof FloatingNode ? (FloatingNode) runSource : null;
															breaker.pass.start(breaker.box().suffix, breaker.usedWidth() - 1, false, true);
															boolean changed;
															if (breaker.box().suffix == null)
															{
																breaker.pending.clear();
																changed = true;
															}
															else if (run == (TextRun) ((TextPart) breaker.box().suffix.lastChild).owner)
															{
																changed = false;
															}
															else
															{
																breaker.pending.contains(runFloating);
																breaker.pending.remove(runFloating);
																changed = true;
															}
															if (changed == false)
															{
																continue;
															}
															if (breaker.box().suffix == null || breaker.pending.size() == 0)
															{
																break;
															}
															if (breaker.box().getFlow().isHorizontal() == false)
															{
																continue;
															}
														}
														breaker.flushPending();
														break;
													}
													int available = breaker.width;
													int suffixIndent = ListLevelHandler.computeOffset(breaker.box());
													fitsNow = available >= breaker.usedWidth() + suffixIndent;
												}
												else
												{
													fitsNow = false;
												}
												// If the suffix still does not fit, the next round
												// tries again.
												if (fitsNow == false)
												{
													continue;
												}
											}
											// Horizontal flow stops without a break when there is
											// no suffix or the breaker can break. Otherwise finish
											// decides.
											if (breaker.box().getFlow().isHorizontal())
											{
												if (breaker.box().suffix == null || breaker.canBreak())
												{
													break;
												}
											}
											else
											{
												// Vertical flow allows breaking again and tries to
												// move an anchor out of the secondary's first part
												// before finishing.
												breaker.context.allowBreak = true;
												breaker.box().getFlow();
												boolean moved;
												movedAnchor:
												{
													noAnchor:
													{
														if (breaker.box().suffix != null)
														{
															// A multi-column layout that cannot break counts as
															// moved and goes straight to finish.
															if (((AxisLayout) ((ColumnLayout2) breaker.box().owner).layoutState).columns.length > 1 && breaker.canBreak() == false)
															{
																moved = true;
																break movedAnchor;
															}
															// An empty secondary clears the pending floats and
															// counts as nothing moved.
															if ((Edge) ((LayoutBox4) breaker.box().secondary).firstChild == null)
															{
																breaker.pending.clear();
															}
															else
															{
																Edge head = (Edge) ((LayoutBox4) breaker.box().secondary).firstChild;
																int type = head.partType();
																// Only part types 8 and 32 are expected here, and
																// any other type throws.
																if (type != 8)
																{
																	if (type != 32)
																	{
																		throw new IllegalStateException("Unexpected part type.");
																	}
																	moved = breaker.moveAnchor((Container4) head, extraWidth);
																	break movedAnchor;
																}
																Container2 container = (Container2) head;
																breaker.box().getFlow();
																// For a container that does not start a line, its
																// incomplete, non-wrapping children are tried in
																// order. The first one that moves an anchored nested
																// container ends the walk as moved, and running out
																// of children counts as nothing moved.
																if (LineRules.startsLine(container, container.getLine()) == false)
																{
																	Edge child = container.firstChild;
																	while (true)
																	{
																		CompositePart composite = (CompositePart) child;
																		if (composite == null)
																		{
																			break noAnchor;
																		}
																		if (composite.isComplete() == false && composite.canWrap() == false)
																		{
																			breaker.box().getFlow();
																			Edge childPart = (Edge) composite.firstChild;
																			int childType = childPart.partType();
																			boolean childMoved;
																			if (childType != 8)
																			{
																				if (childType != 32)
																				{
																					throw new IllegalStateException("Unexpected part type.");
																				}
																				ViewNode childOwner = childPart.owner;
																				if (LineBreaker.isAnchored(childOwner instanceof NestedRun ? (NestedRun) childOwner : null))
																				{
																					childMoved = breaker.moveAnchor((Container4) childPart, extraWidth);
																				}
																				else
																				{
																					childMoved = false;
																				}
																			}
																			else
																			{
																				childMoved = false;
																			}
																			if (childMoved)
																			{
																				break;
																			}
																		}
																		child = composite.next();
																	}
																	moved = true;
																	break movedAnchor;
																}
															}
														}
													}
													moved = false;
												}
												// When nothing moved and a suffix cannot break,
												// pending floats are flushed and no break is made.
												// Otherwise finish receives the current stop count
												// in place of the list offset.
												if (moved == false)
												{
													breaker.box().getFlow();
													if ((breaker.box().suffix == null || breaker.canBreak()) == false)
													{
														if (breaker.pending.size() > 0)
														{
															breaker.flushPending();
														}
														break;
													}
													extraWidth = breaker.context.count();
												}
											}
											brokenLine = breaker.finish(extraWidth);
											break placed;
										}
									}
									brokenLine = false;
								}
								// A successful break unlinks the builder's owner.
								if (brokenLine)
								{
									ContainerBox builderOwner = builder.owner;
									if (builderOwner != null)
									{
										builderOwner.linked = false;
									}
								}
							}
							broken = brokenLine;
						}
						else
						{
							broken = false;
						}
					}
					else
					{
						broken = false;
					}
					if (broken)
					{
						relinked = true;
					}
					else
					{
						breakPass:
						{
							// spanState caches hasFlag(3) on first use: 0 means not yet computed,
							// 1 set, -1 unset. A box without a prefix in a layout whose value is
							// not positive skips the BreakFitPass.
							if (this.box.prefix == null)
							{
								ColumnLayout2 layout = (ColumnLayout2) this.box.owner;
								if (layout.spanState == 0)
								{
									layout.spanState = layout.hasFlag(3) ? 1 : -1;
								}
								if (layout.spanState <= 0)
								{
									break breakPass;
								}
							}
							Typesetter pass = new BreakFitPass();
							// alone holds for a complete box with no siblings whose suffix is
							// absent or complete.
							boolean alone = this.box.next() == null && this.box.previous() == null && this.box.isComplete()
									&& (this.box.suffix == null || this.box.suffix.isComplete());
							pass.start(this.box.getRoot().getBreakResolver().resolve(this.box, true), this.lineWidth, alone, false);
						}
						// visited was set before the passes and is cleared here because the box
						// was not broken.
						this.box.visited = false;
						relinked = false;
					}
				}
				else
				{
					relinked = false;
				}
				if (relinked == false)
				{
					// A complete box with no suffix or prefix is detached unless b is wrapped, and
					// it is marked linked if it is still attached.
					if (this.box.isComplete() && this.box.suffix == null && this.box.prefix == null)
					{
						if (b.wrapped == false)
						{
							this.box.detach();
						}
						if (this.box.isAttached())
						{
							this.box.linked = true;
						}
					}
					else
					{
						this.box.isAttached();
						/* Reset the size and invalidate the parts of the box. */
						this.box.cachedSize = Integer.MIN_VALUE;
						this.box.linked = true;
						// Every part reachable from firstChild through next() is invalidated.
						for (Edge part = this.box.firstChild; part != null; part = part.next())
						{
							part.invalidate();
						}
					}
					result = false;
				}
			}
			else
			{
				result = false;
			}
		}
		
		b.isAttached();
		
		Edge.endUpdate(b);
		return result;
	}
}
