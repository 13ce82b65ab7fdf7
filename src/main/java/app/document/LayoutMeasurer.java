/*
 * Measures a text block's widths, returning null when it cannot. A long eligibility check first
 * rules out blocks whose mode, attributes, owner or line content need a full layout, setting the
 * overflow and pending-break/flow fields as it scans lines. Only a block that passes gets a
 * ParagraphItem per paragraph and a LineWalker run to the end; each wrapped line's segment extents
 * are then folded into the result. The flag fields are only ever turned on inside measure, so once
 * set they stay set for later calls on the same instance.
 */
package app.document;

import app.render.FontUtil;
import app.render.IntList;

import java.util.ArrayList;
import java.util.Map;

public final class LayoutMeasurer
{
	public boolean overflow;
	public boolean hasPendingBreak, hasPendingFlow;

	public LineWalker walker;
	public ArrayList<ParagraphItem> items;

	public final Extent measure( TextBlock lb )
	{
		// A disabled block returns null without invalidate, unlike the failure path at the end.
		if( !( (BlockAttributes)lb.attributes ).enabled )
		{
			return null;
		}

		// cant becomes false only through the break after the line scan; every condition that
		// fails along the way falls through to cant = true.
		boolean cant;
		measure:
		{
			if( !lb.isFixed() )
			{
				// Blocks in layout mode 50 or 51 always end on the invalidate path.
				if( lb.getSettings().layoutMode != 50 && lb.getSettings().layoutMode != 51 )
				{
					BlockAttributes attributes = (BlockAttributes)lb.attributes;
					if( attributes.autoFit )
					{
						// The short-circuit || evaluates the cast chain only when sizing is auto
						// or relative. It then needs a first child that is a Paragraph whose
						// parent is a ParagraphContainer.
						if( !attributes.sizing.isAuto() && !attributes.sizing.isRelative()
							|| ( (ContainerStyle)( (ParagraphContainer)( (Paragraph)lb.firstChild ).parent ).getStyle() ).getFlags() != 2048 )
						{
							if( !attributes.suppressed )
							{
								if( !lb.hasOwner() || !lb.getOwner().isFixed() )
								{
									/* Look for lines that need a full layout pass */
									boolean blocked = false;
									paragraphs:
									for( Node2 item = lb.firstChild; item != null; item = item.next )
									{
										Paragraph paragraph = (Paragraph)item;
										lines:
										for( Line ln = (Line)paragraph.firstChild; ln != null; ln = (Line)ln.next )
										{
											// Lines inside hidden groups are skipped and can
											// neither block nor set overflow.
											if( ( (Group)ln.parent ).isHidden() )
											{
												continue;
											}

											// A visible line is accepted only if its rowCount is
											// positive, it is active and not collapsed, its kind
											// is not 1, 3, 4, 5 or 7, and none of its children
											// blocks. Any other line reaches blocked = true and
											// stops the whole scan.
											if( ln.rowCount > 0 )
											{
												if( ln.rowCount > 1 )
												{
													// Set before the other checks, so a line that goes
													// on to block still records overflow.
													overflow = true;
												}
												LineAttributes lineAttributes = (LineAttributes)ln.attributes;
												if( lineAttributes.active
													&& !lineAttributes.collapsed )
												{
													switch( lineAttributes.kind )
													{
														case 1:
														case 7:
														case 3:
														case 4:
														case 5:
															break;
														default:
														{
															children:
															{
																for( Node2 child = ln.firstChild; child != null; child = child.next )
																{
																	if( child.getType() == 4 )
																	{
																		// A child of type 4 whose index is Integer.MIN_VALUE
																		// blocks the line.
																		if( ( (TextBlock)child ).getIndex() == Integer.MIN_VALUE )
																		{
																			break children;
																		}
																	}
																	else if( child.getType() == 32 )
																	{
																		Run run = (Run)child;
																		RunAttributes runAttributes = (RunAttributes)run.attributes;
																		boolean runBlocks;
																		// Any break out of blocking sets runBlocks true.
																		// Reaching the end of the scan sets it false only
																		// when no field mark follows the run.
																		runCheck:
																		{
																			blocking:
																			{
																				/* Bordered runs need a full layout */
																				if( runAttributes.hasBorder() )
																				{
																					Border border = runAttributes.getBorder();
																					if( border.style == 1 || border.width != 0 )
																					{
																						break blocking;
																					}
																				}

																				AnchorInfo anchor = run.anchor;
																				boolean floating = anchor != null && anchor.isFloating();
																				boolean anyCode = false;
																				// anyCode ends true if any language code is nonzero;
																				// the loop stops at the first such code.
																				for( int code : runAttributes.getLanguages().getCodes() )
																				{
																					anyCode = code != 0;
																					if( anyCode )
																					{
																						break;
																					}
																				}
																				boolean newer = run.getSettings().compatible || run.getSettings().version >= 14;
																				boolean legacy = run.getDocument().options.compatibility.isLegacy();

																				/* Check every element of the run */
																				Element end = (Element)run.last.next;
																				for( Element element = run.first; element != null && element != end; element = (Element)element.next )
																				{
																					// Grouped as (code 12803 and (subtype not 5121 with
																					// a nonzero language, or embedded)) or (newer and
																					// vertical).
																					if( element.getCode() == 12803
																						&& ( element.getSubtype() != 5121 && anyCode || ( (ObjectElement)element ).isEmbedded() )
																						|| newer && element.isVertical() )
																					{
																						break blocking;
																					}
																					if( element.getCode() == 25604 )
																					{
																						if( XmlUtil.getWrapType( element ) == 4 )
																						{
																							break blocking;
																						}
																						ShapeElement shape = (ShapeElement)element;
																						// Grouped as inline, or behind, or (non-empty bounds
																						// and wrapped).
																						if( shape.placement.isInline() || shape.placement.isBehind()
																							|| !shape.getShape().getBounds().isEmpty() && shape.placement.isWrapped() )
																						{
																							break blocking;
																						}
																					}
																					if( element.getCode() == 0 && element instanceof FieldElement )
																					{
																						int fieldCode = ( (FieldElement)element ).getFieldCode();
																						if( fieldCode == 70 || fieldCode == 83 )
																						{
																							break blocking;
																						}
																					}
																					// The last clause needs strict settings, a code in a
																					// special range and a blank element together.
																					if( element instanceof NoteElement || element instanceof BreakElement
																						|| element.style.getFlags().isSet()
																						|| run.getSettings().strict && CharRanges.isSpecialRange( element.getCode() ) && element.isBlank() )
																					{
																						break blocking;
																					}
																					// Only floating runs can set hasPendingBreak.
																					if( floating && element.getCode() == 10754 )
																					{
																						hasPendingBreak = true;
																					}
																					// Checked only while the flag is still false and
																					// compatibility is not legacy. A script missing from
																					// ScriptTable.types counts as type 1, which does not
																					// set the flag.
																					if( !hasPendingFlow && !legacy )
																					{
																						boolean hasFonts = FontUtil.getRequired( element.style ).length > 0;
																						Integer script = element.getScript();
																						Map scriptTypes = ScriptTable.types;
																						int scriptType = scriptTypes.containsKey( script ) ? (Integer)scriptTypes.get( script ) : 1;
																						hasPendingFlow = hasFonts || scriptType == 3;
																					}
																				}

																				/* Look for a field mark following the run */
																				boolean hasField = false;
																				// Walks forward from the run's last element and
																				// stops at an element of another non-null run.
																				// Elements with a null run are still checked, and
																				// non-Element items are passed over.
																				if( run.getLength() != 0 )
																				{
																					ElementCursor cursor = new ElementCursor( run.getStory().getCursor() );
																					cursor.moveTo( run.last );
																					for( LayoutItem current = cursor.current(); current != null; current = current.following() )
																					{
																						if( current instanceof Element )
																						{
																							Element element = (Element)current;
																							if( element.getRun() != run && element.getRun() != null )
																							{
																								break;
																							}
																							hasField = element.getCode() == 21788 || element.getCode() == 21779;
																							if( hasField )
																							{
																								break;
																							}
																						}
																					}
																				}
																				if( !hasField )
																				{
																					runBlocks = false;
																					break runCheck;
																				}
																			}
																			runBlocks = true;
																		}
																		if( runBlocks )
																		{
																			break children;
																		}
																	}
																}
																continue lines;
															}
														}
													}
												}
											}
											blocked = true;
											break paragraphs;
										}
									}

									// Measuring goes ahead only when nothing blocked, the block is
									// not fixed, and overflow is not paired with a pending break
									// or flow. For example, overflow true with hasPendingFlow true
									// keeps cant true.
									boolean stopped = blocked || lb.isFixed();
									if( !( overflow && ( hasPendingBreak || hasPendingFlow ) || stopped ) )
									{
										cant = false;
										break measure;
									}
								}
							}
						}
					}
				}
			}
			cant = true;
		}

		// layout -----
		if( !cant )
		{
			// One item per child in order; every child must be a Paragraph or the cast throws.
			ArrayList<ParagraphItem> items = new ArrayList<>();
			Node2 item = lb.firstChild;
			while (item != null)
			{
				items.add( new ParagraphItem( (Paragraph)item ) );
				item = item.next;
			}
			this.items = items;

			IntList r;

			// Kind-2 layout data supplies its list directly; otherwise the attribute values are
			// copied into a fresh list, which stays empty when they are null.
			if( ValueRecord.isKind2( lb.getLayoutData() ) )
			{
				r = lb.getLayoutData().values;
			}
			else
			{
				r = new IntList();
				IntList values = ( (BlockAttributes)lb.attributes ).values;
				if( values != null )
				{
					r.insert( r.size, values.data, values.size );
				}
			}

			walker = new LineWalker( r, items, true, lb.getSettings().wrapLimit );
			// The walker is drained fully before its lines or its failed flag are read.
			while( walker.hasNext() )
			{
				walker.next();
			}

			if( !walker.failed )
			{
				SizeRule d = ( (BlockAttributes)lb.attributes ).sizing;
				int minWidth = 0;
				int maxWidth = 0;
				int naturalWidth = 0;

				/* Analyze lines in sequence			*/
				for( WrappedLine line : walker.lines )
				{
					int lineMinWidth = 0;
					int lineNaturalWidth = 0;
					int lineMaxWidth = 0;

					for( int j = 0; j < line.segments.size(); ++j )
					{
						Segment ks = line.getSegment( j );
						Extent nsizes = ks.extent;
						int segmentMin = nsizes.minimum;

						/* Minimum line width					*/
						lineMinWidth += segmentMin;

						// For a segment with minimum 10, maximum 30, width 0 and natural 25, the
						// line gains 10 on min, 30 on natural and max(25, 30) = 30 on max; with
						// width 40 it gains 40 on max.
						int lineW = Math.max( segmentMin, nsizes.maximum );
						lineNaturalWidth += lineW;

						/* A positive segment width replaces the natural width	*/
						lineMaxWidth += Math.max( ks.width > 0 ? ks.width : ks.extent.natural, lineW );
					}

					Extent lineSizes = new Extent( lineMinWidth, lineNaturalWidth, lineMaxWidth );
					// Each running value keeps the widest line's matching Extent field.
					minWidth = Math.max( minWidth, lineSizes.minimum );
					maxWidth = Math.max( maxWidth, lineSizes.maximum );
					naturalWidth = Math.max( naturalWidth, lineSizes.natural );
				}

				// A positive fixed size only widens: maxWidth 120 with fixed 150 gives 150 for
				// both. A non-positive one sets both to the natural width.
				if( d.hasFixedSize() )
				{
					int fixed = d.fixedSize;
					if( fixed > 0 )
					{
						maxWidth = Math.max( maxWidth, fixed );
					}
					else
					{
						maxWidth = naturalWidth;
					}
					naturalWidth = maxWidth;
				}
				else
				{
					// Without a fixed size, the tallest line height h, when positive, sets
					// naturalWidth to max(h, maxWidth); h 40 with maxWidth 120 gives 120.
					int h = 0;
					for( WrappedLine m : walker.lines )
					{
						h = Math.max( h, LineMetrics.getHeight( m ) );
					}
					if( h > 0 )
					{
						naturalWidth = Math.max( h, maxWidth );
					}
				}
				return new Extent( minWidth, maxWidth, naturalWidth );
			}
		}
		// Reached when the block is ineligible or the walker failed.
		lb.invalidate();
		return null;
	}
}
