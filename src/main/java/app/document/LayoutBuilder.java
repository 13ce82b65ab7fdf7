/*
 * Turns a document node tree into a flat sequence of layout boxes, one box for each processNext
 * call that returns true. A NodeWalker yields start and end visits of nodes, and processNext picks
 * a handler by the node's type code, asks NodeFactory for a box and links it through linkNode,
 * which records the previous box, the mode and the mode owner in rootFrame. Nested stories such as
 * text boxes, notes and comments switch the mode through pushMode and popMode, which save and
 * restore state on frameStack. Paired stacks match start and end visits: containerStack for
 * fields, cellStack for structured tags, stateStack and listStack for paragraph context. A run or
 * annotation label can expand into several boxes, which are queued in lineNodes and emitted on
 * later calls before the walk moves on.
 */
package app.document;

import java.util.ArrayList;
import app.render.GraphicsUtils;
import app.render.LocaleFactory;
import app.render.MathUtil;
import app.render.ObjectStack;
import app.render.Settings;
import app.render.StringUtil;
import app.render.StringUtils;
import app.util.ListUtil;

public final class LayoutBuilder {
	/**
	 * One entry per start visit of a structured tag (type 28). A null entry stands for a tag that
	 * gets no box, so the end visit still pops in step.
	 */
	public ObjectStack<ContentControlNode> cellStack = new ObjectStack<>();
	/**
	 * currentParent is handed to linkNode and is normally the box emitted on the previous call.
	 * nextNode is the box linked most recently. lastNode is set by linkNode after a paragraph that
	 * ends a row, story, note, section, document or frame. modeOwner owns the current mode, and
	 * lastRun holds the box of the last end-of-cell paragraph.
	 */
	public BoxItem2 currentParent, lastRun, nextNode, lastNode, modeOwner;
	/**
	 * A single reused record: linkNode overwrites its parent, mode and owner for each emitted box
	 * and clears its link.
	 */
	public FrameState rootFrame = new FrameState(null, 1, null);
	/**
	 * changeSeq numbers every visible annotation, and commentCounter numbers comments only.
	 * lastCommentId and commentIndex group replies to one parent under one R suffix. resetState
	 * zeroes the counters but leaves lastCommentId as it is.
	 */
	public int currentMode, changeSeq, lastCommentId = -1, commentCounter, commentIndex;
	/**
	 * Field start (type 22) and separator (type 23) boxes that wait for their end node (type 24).
	 */
	public ObjectStack<GroupNode> containerStack = new ObjectStack<>();
	/**
	 * Parent, mode and owner saved by each pushMode and restored by the matching popMode.
	 */
	public ObjectStack<FrameState> frameStack = new ObjectStack<>();
	/**
	 * Per-kind cache of first paragraph boxes, used as the parent when entering modes 2, 3 and 4.
	 * End-of-story paragraph boxes are also written into it.
	 */
	public LayoutSlots layoutSlots;
	public ConversionOptions options;
	/**
	 * resumeRequested keeps currentParent unchanged on the next processNext call. canContinue
	 * turns false once the walker cannot advance. inSpecialPart flips on finished visits of type-2
	 * nodes. pendingFlag records whether the last paragraph visit was a start visit.
	 */
	public boolean pendingFlag, resumeRequested, canContinue, inSpecialPart;
	public Document2 document;
	/**
	 * Precomputed label strings, consumed one per type-21 run. They are never built for plain-text
	 * output.
	 */
	public TextCursor2 listInfo;
	public NodeWalker walker;
	public NodeFactory nodeFactory;
	/**
	 * Note reference boxes keyed by note id (type 9) and looked up by label name (type 10). The
	 * first box registered for an id is kept.
	 */
	public Settings<BoxItem2> noteRegistry;
	public ObjectStack<TextCursor2> listStack = new ObjectStack<>();
	/**
	 * Holds the hidden and rightToLeft flags of the enclosing paragraph. They are pushed in that
	 * order at a paragraph start and popped in reverse at its end.
	 */
	public ObjectStack<Boolean> stateStack = new ObjectStack<>();
	/**
	 * A type-33 node met right after a paragraph sibling. It is walked again through an extra
	 * cursor at the next paragraph start.
	 */
	public Node2 deferredNode;
	/**
	 * Boxes produced from one run or one annotation label, emitted one per call by emitNextLine.
	 * lineIndex is the next one to emit.
	 */
	public ArrayList<BoxItem2> lineNodes;
	public int lineIndex;
	/**
	 * Revision lookup tables. When null, moved nodes are not walked and annotations get no
	 * revision labels.
	 */
	public BoxMapBuilder commentContext;

	/**
	 * Builds a builder for a whole container whose walker covers root from its start visit to its
	 * end visit. layoutSlots starts with no owner box, and resetState places the walker on the
	 * first visit.
	 */
	public LayoutBuilder(Container root, ConversionOptions options, Owner layoutParent,
			Settings<BoxItem2> noteRegistry) {
		root.getDocument();
		this.document = root.getDocument();
		this.options = options;
		this.noteRegistry = noteRegistry;
		this.nodeFactory =
				new NodeFactory(this.document, options, layoutParent);
		this.layoutSlots =
				new LayoutSlots(null);
		FontResolver2 revisionOptions = this.options.revisionOptions;
		// Revision lookups are prepared only when the revision mode is nonzero and the document
		// holds at least one revision.
		boolean b = revisionOptions.mode != 0 &&
				this.document.getRevisions().getCount() != 0;
		if (b) {
			this.commentContext =
					new BoxMapBuilder(
						this.document,
						revisionOptions
					);
		}
		this.walker = new NodeWalker(new Event(root, true, root, true));
		resetState();
	}

	/**
	 * Resumes layout from an existing box: the mode, the mode owner and the special-part state
	 * come from the part that holds box, so later boxes continue after it. commentContext is never
	 * set here, so revision labels and moved-node walks stay off.
	 */
	public LayoutBuilder(Event event, BoxItem2 box) {
		this.document = event.start.node.getDocument();
		this.options = box.getOptions();
		this.noteRegistry = box.getLayout().getNoteRegistry();
		this.nodeFactory =
				new NodeFactory(
					this.document,
					this.options,
					box.getLayout().getOwner()
				);
		this.layoutSlots =
				new LayoutSlots(box);
		this.walker = new NodeWalker(event);
		if (!this.options.isPlainText()) {
			ConversionOptions conversionOptions = this.options;
			ArrayList<String> labels = new ArrayList<>();
			Container parent = null;
			Text2 previous = null;
			// Collects one label per type-21 run whose parent equals the parent of the first node
			// visited. Each label is described against the previous such run, so the order of the
			// runs matters.
			for (
				NodeIterator3 iterator = new NodeIterator3(event);
				iterator.hasNext();
			) {
				Node2 node = iterator.nextNode();
				if (parent == null) {
					parent = node.getParent();
				}
				if (node.getTypeCode() == 21 && node.getParent() == parent) {
					Text2 run = (Text2) node;
					labels.add(CharIndex.describe(run, previous, conversionOptions));
					labels.size();
					previous = run;
				}
			}
			CharIndex k = new CharIndex(labels);
			this.listInfo = new TextCursor2(k);
		}
		// resetState only moves the walker, so it can run before nextNode is set.
		resetState();
		// nextNode becomes the box that follows box within its part, or null when box is the last
		// one. processNext takes it as the first currentParent.
		BoxIterator boxes = new BoxIterator(box.getPart().boxes());
		boxes.seek(box);
		this.nextNode = boxes.moveNext() ? boxes.current() : null;
		this.inSpecialPart = box.getPart() instanceof BookmarkAware;
		// The part kind selects the owner. Kind 1 has none, kinds 2 and 3 use the cell box of the
		// container found by resolveStyle, and kind 4 uses its comment box. Kind 5 uses the list
		// item part's owner, and any other kind uses the first box of the header or footer
		// content.
		this.currentMode = box.getPart().getKind();
		switch (this.currentMode) {
			case 1: {
				this.modeOwner = null;
				break;
			}
			case 2:
			case 3: {
				this.modeOwner = ((Footnote) resolveStyle(box)).getCellBox();
				break;
			}
			case 4: {
				this.modeOwner = ((TextNode) resolveStyle(box)).getCommentBox();
				break;
			}
			default: {
				AbstractLayoutNode part = box.getPart();
				if (this.currentMode != 5) {
					BoxItem2 first = ((ListItem) ((BookmarkAware) part).getHeaderFooter().content.first()).getFirstBox();
					this.modeOwner = first;
					if (first instanceof CommentItem) {
						first.getTypeId();
					}
					break;
				}
				this.modeOwner = ((ListItem2) part).owner;
				break;
			}
		}
		ConversionContext context = this.nodeFactory.context;
		// insideField starts true when a type-13 field encloses box, matching what pushContainer
		// sets during a walk.
		context.converter.insideField = box.findField(false, 13) != null;
	}

	/**
	 * Produces at most one box per call. It returns true when a box was linked (nextNode then
	 * holds it) and false when the walk has ended. Handlers either link a box through emitNode and
	 * return true, or advance through finishStep, which returns false so the loop moves on to the
	 * next visit.
	 */
	public final boolean processNext() {
		// Normally the box emitted last becomes the parent for this call. pushMode and the
		// fallback tag case set resumeRequested so that the parent they chose lasts for one more
		// call.
		if (this.resumeRequested) {
			this.resumeRequested = false;
		} else {
			this.currentParent = this.nextNode;
		}
		// Queued line boxes from a run or annotation label are drained before the walker moves on.
		if (emitNextLine()) {
			return true;
		}
		boolean hasMore = false;
		for (;;) {
			if (hasMore) {
				return true;
			}
			if (!this.canContinue) {
				return false;
			}
			String text = null;
			switch (this.walker.current().node.getTypeCode()) {
				// On its finished visit, type 1 ends the walk and returns false without advancing.
				case 1: {
					if (!this.walker.current().isFinished()) {
						hasMore = finishStep();
						break;
					}
					return false;
				}
				case 2: {
					// A finished visit flips the special-part state. Leaving it restores the saved
					// mode, while entering it pushes mode 1 and resets the cursor depth.
					if (this.walker.current().isFinished()) {
						if (this.inSpecialPart) {
							popMode();
							this.inSpecialPart = false;
						} else {
							pushMode(1);
							this.inSpecialPart = true;
							this.walker.current().depth = 0;
						}
						this.lastNode = null;
					}
					hasMore = finishStep();
					break;
				}
				case 3: {
					// Inside a special part the whole node is skipped. Outside one, its start
					// visit resets the mode to 1 with no owner.
					if (this.walker.current().isStarting()) {
						if (this.inSpecialPart) {
							this.walker.current().skipNode();
						} else {
							this.currentMode = 1;
							this.modeOwner = null;
						}
					} else {
						this.lastNode = null;
					}
					hasMore = finishStep();
					break;
				}
				case 4: {
					// The element's kind becomes the mode only inside a special part, with the
					// last end-of-cell box as owner. The end visit always returns to mode 1.
					int mode = ((RunElement) this.walker.current().node).kind;
					if (this.walker.current().isStarting()) {
						if (this.inSpecialPart) {
							this.currentParent = null;
							this.currentMode = mode;
							this.modeOwner = this.lastRun;
						} else {
							this.walker.current().skipNode();
						}
					} else {
						this.walker.current().isFinished();
						this.currentParent = null;
						this.currentMode = 1;
						this.modeOwner = null;
						this.lastNode = null;
					}
					hasMore = finishStep();
					break;
				}
				case 5: {
					hasMore = finishStep();
					break;
				}
				// Only non-start visits produce a box. For type id 21595, the type-5 ancestor is
				// checked for cell spacing and for column widths that need calculating, and each
				// case warns when a callback is set.
				case 6: {
					if (this.walker.current().isStarting()) {
						hasMore = finishStep();
						break;
					}
					CommentItem box = this.nodeFactory.createBox(this.walker.current().node);
					if (box.getTypeId() == 21595) {
						Pass2 table = (Pass2) this.walker.current().node.getAncestor(5);
						if (table.getTableFormat().props.getSpacing().cellSpacing != 0) {
							if (document.warningCallback != null) {
								document.warningCallback.warning(
									ChartXmlWriter.createDocumentException(
										"Cell spacing is not supported. The table will be rendered without cell spacing.",
										table
									)
								);
							}
						}
						if (((ColumnSpec) box.tableLayout).needsCalc) {
							if (document.warningCallback != null) {
								document.warningCallback.warning(
									ChartXmlWriter.createDocumentException(
										"Table column widths may need to be calculated. Rendered column widths could differ.",
										table
									)
								);
							}
						}
					}
					hasMore = emitNode(box);
					break;
				}
				case 7: {
					hasMore = finishStep();
					break;
				}
				case 8: {
					// The start visit saves context, computes the hidden and direction flags,
					// rebuilds list labels and may emit a break box. The end visit restores
					// context and emits the paragraph box.
					Paragraph para = (Paragraph) this.walker.current().node;
					if (this.walker.current().isStarting()) {
						if (!this.options.isPlainText()) {
							// listInfo is saved only for non-plain output, while both context
							// flags are always saved. The end visit pops them in reverse order.
							this.listStack.push(this.listInfo);
						}
						this.stateStack.push(this.nodeFactory.context.hidden);
						this.stateStack.push(this.nodeFactory.context.rightToLeft);
						ConversionContext context = this.nodeFactory.context;
						ElementConverter converter = context.converter;
						// hidden becomes true when the parent shape's kind is 4 or 1, the list
						// kind is 4 or 5, or the frame state is 4 or 1. The later checks are
						// skipped once one of them matches.
						boolean noOp = false;
						if (para.getParentNode() instanceof ShapeNode) {
							int ordinal = converter.getShapeInfo(para.getParentNode()).kind;
							if (ordinal == 4 || ordinal == 1) {
								noOp = true;
							}
						}
						if (!noOp && para.isListParagraph()) {
							int ordinal = converter.getListInfo(para).kind;
							if (ordinal == 4 || ordinal == 5) {
								noOp = true;
							}
						}
						if (!noOp && para.hasFrame()) {
							int ordinal = converter.getFrameInfo(para.getFrameFormat()).state;
							if (ordinal == 4 || ordinal == 1) {
								noOp = true;
							}
						}
						context.hidden = noOp;
						context.rightToLeft = ElementConverter.resolveParagraph(para, context.converter.defaults).isRightToLeft();
						if (para.getParagraphFormat().getAlignment() == 4 && this.document.warningCallback != null) {
							this.document.warningCallback.warning(
								ChartXmlWriter.createDocumentException(
									"Distributed paragraph alignment is not supported. Justified will be used instead. The paragraph text could be aligned differently.",
									para
								)
							);
						}
						// A paragraph with a list label replaces listInfo with labels built from
						// its own label runs, each described against the run before it.
						if (para.getListLabel() != null) {
							NodeList3 labelRuns = para.getLabelRuns();
							if (!this.options.isPlainText()) {
								ConversionOptions conversionOptions = this.options;
								ArrayList<String> listOfStrings = new ArrayList<>();
								Text2 previous = null;
								ChildNodeIterator iterator = new ChildNodeIterator(labelRuns);
								while (iterator.hasNext()) {
									Text2 run = (Text2) iterator.next();
									if (previous != null) {
										run.getFormatting();
										previous.getFormatting();
									}
									String label = CharIndex.describe(run, previous, conversionOptions);
									listOfStrings.add(label);
									listOfStrings.size();
									previous = run;
								}
								CharIndex k = new CharIndex(listOfStrings);
								this.listInfo = new TextCursor2(k);
							}
						}
						Paragraph paragraph = (Paragraph) this.walker.current().node;
						boolean createRunBox = false;
						// A break box is considered unless the paragraph is empty with a hidden
						// end mark, or ends a cell without ending the row. keepBreaks or a break
						// count of zero lifts that exclusion.
						if (
							this.options.keepBreaks ||
									!(
										!paragraph.hasContent() &&
												paragraph.getEndMark().isHidden() ||
												paragraph.isEndOfCell() &&
														!paragraph.isEndOfRow()
									) ||
									ParagraphUtil.getBreakCount(paragraph) == 0
						) {
							// Finds the first child that NodeUtil does not skip. A paragraph that
							// ends a cell but not its row needs such a child to continue.
							Node2 child = paragraph.getFirstChild();
							while (child != null && NodeUtil.isSkippable(child)) {
								child = child.getNextSibling();
							}
							if (
								child != null ||
										!(paragraph.isEndOfCell() && !paragraph.isEndOfRow())
							) {
								Paragraph resultCell = paragraph;
								// A special paragraph (deleted in legacy mode, or inserted and not
								// deleted in strict mode) looks ahead for the next non-special
								// paragraph, whose break flags then count for this one.
								if (isSpecialParagraph(paragraph)) {
									Document2 doc = paragraph.getDocument();
									NodeTraverser walk = NodeTraverser.at(paragraph);
									// A non-special table stops the search, and special tables and
									// paragraphs are skipped whole. The listed container types
									// stop the search on their closing visit and are skipped
									// otherwise. Any other node is descended into.
									search:
									while (walk.moveNext(doc, true, true, false, false, false)) {
										switch (walk.current.getTypeCode()) {
											case 6: {
												ParagraphState table = (ParagraphState) walk.current;
												boolean isLegacyMode = !this.options.revisionOptions.strict;
												if (
													!(
														isLegacyMode &&
																table.format.isMarkedDeleted() ||
																!isLegacyMode &&
																		!table.format.isMarkedDeleted() &&
																		table.format.isMarkedInserted()
													)
												) {
													break search;
												}
												break;
											}
											case 8: {
												if (!isSpecialParagraph((Paragraph) walk.current)) {
													resultCell = (Paragraph) walk.current;
													break search;
												}
												break;
											}
											case 4:
											case 7:
											case 17:
											case 18:
											case 19:
											case 20:
											case 31:
											case 35:
											case 36: {
												if (walk.isClosingVisit()) {
													break search;
												}
												break;
											}
											default:
												continue search;
										}
										walk.skipNode();
									}
								}
								// Example: in legacy mode, a deleted paragraph followed by a
								// normal page-break paragraph yields a break box here, built from
								// the deleted paragraph's style and flags.
								if (
									paragraph.isPageBreak() ||
											paragraph.isColumnBreak() ||
											paragraph != resultCell &&
													(
														resultCell.isPageBreak() ||
																resultCell.isColumnBreak()
													)
								) {
									StyleState6 style =
											this.nodeFactory.context.converter.getParagraphStyle(paragraph);
									BoxItem2 breakBox = new RunBuilder(paragraph);
									breakBox.setStyle(StyleState6.copyOf(style));
									breakBox.setFlags(NodeUtil.computeFlags(paragraph));
									hasMore = emitNode(breakBox);
									createRunBox = true;
								}
							}
						}
						// Without a break box, the start visit produces nothing.
						if (!createRunBox) {
							hasMore = finishStep();
						}
					} else {
						// The size check skips restoring when nothing was pushed for this
						// paragraph.
						if (this.stateStack.size() > 0) {
							this.stateStack.size();
							if (!this.options.isPlainText()) {
								this.listInfo = this.listStack.pop();
							}
							this.nodeFactory.context.rightToLeft = this.stateStack.pop().booleanValue();
							this.nodeFactory.context.hidden = this.stateStack.pop().booleanValue();
						}
						this.walker.current().isFinished();
						CommentItem box = this.nodeFactory.createBox(para);
						// In mode 4 with revisions tracked, revisionContinued is always set when
						// the paragraph has a linked node. Otherwise it is set only when the
						// enclosing annotation's revision has no format change and its last node
						// is a paragraph.
						BoxMapBuilder context = this.commentContext;
						if (context != null && this.currentMode == 4) {
							if (para.getLinkedNode() != null) {
								box.revisionContinued = true;
							} else {
								CommentAnnotation annotation = (CommentAnnotation) para.getAncestor(19);
								RevisionInfo revision = GraphicsUtils.findMapValueOrNull(context.revisions, annotation);
								boolean continued = false;
								if (revision != null && revision.getFormatChange() == null) {
									ArrayList<Node2> nodes = revision.getNodes();
									if (nodes.size() > 0 &&
											((Node2) ListUtil.getFromEndMinus(nodes, 1)).getTypeCode() == 8) {
										continued = true;
									}
								}
								box.revisionContinued = continued;
							}
						}
						// This box later becomes the mode owner of type-4 elements inside a
						// special part.
						if (para.isEndOfCell()) {
							this.lastRun = box;
						}
						// The last paragraph of a story or note closes its mode. In modes 2 to 4
						// it fills that mode's slot, and the mode owner records it as its end box.
						if (para.isEndOfStory() || para.isEndOfNote()) {
							int mode = this.currentMode;
							if (mode == 2 || mode == 3 || mode == 4) {
								this.layoutSlots.slots[LayoutSlots.slotIndex(this.currentMode)] = box;
							}
							box.setOwner(this.modeOwner);
							BoxItem2 owner = this.modeOwner;
							if (owner != null) {
								owner.initLinks();
								owner.links.endBox = box;
							}
						}
						hasMore = emitNode(box);
					}
					break;
				}
				case 9: {
					// A note reference is registered under its id only the first time. If lastNode
					// was set by a preceding end paragraph, it replaces the parent.
					SourceRefNode note = (SourceRefNode) this.nodeFactory.create(
								this.walker.current().node
							);
					if (!this.noteRegistry.containsKey(note.getNoteId())) {
						this.noteRegistry.put(note.getNoteId(), note, true);
					}
					if (this.lastNode != null) {
						this.currentParent = this.lastNode;
					}
					hasMore = emitNode(note);
					break;
				}
				case 10: {
					// A label resolves only if a reference with its name was registered earlier in
					// the walk. The two boxes are then linked both ways; otherwise the label
					// produces nothing.
					EndNode label = (EndNode) this.walker.current().node;
					BoxItem2 registered = this.noteRegistry.get(label.name);
					if (registered == null) {
						hasMore = finishStep();
					} else {
						SourceRefNode note = (SourceRefNode) this.nodeFactory.create(label);
						note.reference = (SourceRefNode) registered;
						registered.setReference(note);
						if (this.lastNode != null) {
							this.currentParent = this.lastNode;
						}
						hasMore = emitNode(note);
					}
					break;
				}
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 27:
				case 29:
				case 30: {
					hasMore = finishStep();
					break;
				}
				case 17:
				case 18: {
					if (18 != this.walker.current().node.getTypeCode()) {
						this.walker.current().node.getTypeCode();
					}
					// A type-18 shape with shapeType 0 and no image is skipped along with its
					// content.
					if (
						18 == this.walker.current().node.getTypeCode() &&
								((ShapeBase) this.walker.current().node).shapeType == 0 &&
								!((ShapeNode) this.walker.current().node).getTextDetails().hasImage()
					) {
						this.walker.current().skipNode();
						if (this.walker.current().isFinished()) {
							this.lastNode = null;
						}
						hasMore = finishStep();
						break;
					}
					// A text box opens mode 5 on a visit that is not finished and closes it on the
					// finished visit. Other shapes only emit a float box.
					boolean isTextBox = this.walker.current().node instanceof Container &&
							((Container) this.walker.current().node).isTextBox();
					if (!this.walker.current().isFinished()) {
						BoxItem2 box = (FloatBox) this.nodeFactory.create(this.walker.current().node);
						warnWrapping(box.getShapeLayout().getWrap());
						if (isTextBox) {
							hasMore = emitWithMode(box, 5);
							break;
						}
						hasMore = emitNode(box);
						break;
					}
					if (isTextBox) {
						popMode();
					}
					this.lastNode = null;
					hasMore = finishStep();
					break;
				}
				case 19: {
					if (this.walker.current().isStarting()) {
						AnnotationBox annotationBox = (AnnotationBox) this.nodeFactory.create(
								this.walker.current().node
							);
						// A hidden annotation is skipped together with its content.
						if (!annotationBox.style.isHidden()) {
							if (this.commentContext != null) {
								CommentAnnotation annotation = (CommentAnnotation) this.walker.current().node;
								RevisionInfo revision = GraphicsUtils.findMapValueOrNull(
									this.commentContext.revisions,
									annotation
								);
								if (revision != null) {
									annotationBox.isRevision = true;
									// For a formatting revision, spansParagraph is set when the
									// first node has type 1 or 2, or has type 8 and the revision
									// is not partial.
									if (revision.getFormatChange() != null) {
										switch (revision.getFirstNode().getTypeCode()) {
											case 1:
											case 2:
												annotationBox.spansParagraph = true;
												break;
											case 8:
												annotationBox.spansParagraph = !revision.isPartial();
										}
									}
								}
							}
							CommentAnnotation annotation = (CommentAnnotation) this.walker.current().node;
							// Revisions and comments share this counter.
							annotationBox.number = ++this.changeSeq;
							// Holds the move label template, or the reply suffix of a comment
							String detail = "";
							String[] labels;
							if (annotationBox.isRevision) {
								RevisionInfo revision = GraphicsUtils.findMapValueOrNull(this.commentContext.revisions, annotation);
								String label;
								boolean needColon = true;
								// A deletion must have type 1. A move builds its label from a
								// localized template, and anything else is labelled as formatted.
								// Each localized lookup falls back to an English text when the
								// current locale has none.
								if (revision.getDeletion() != null) {
									if (revision.getDeletion().type != 1) {
										throw new UnsupportedOperationException(
											"Insertion revision is not supported."
										);
									}
									label = GraphicsUtils.findMapValueOrNull(
										LabelKeys.DELETED,
										LocaleFactory.currentName()
									);
									if (label == null) {
										label = "Deleted";
									}
								} else if (revision.getMove() != null) {
									StringUtil.assertValid(revision.moveName);
									// count counts inserted moves up to the first inserted move
									// with the same name. Example: A inserted (x), B original (y),
									// C original (z), D inserted (z). For C, count reaches 2 at D
									// with hasOriginal true, giving Moved down [2].
									int count = 0;
									boolean hasOriginal = false;
									for (RevisionInfo other : this.document.getRevisions().items()) {
										if (isInsertedRevision(other)) {
											++count;
										}
										if (!StringUtils.sameValue(other.moveName, revision.moveName)) {
											continue;
										}
										if (!isInsertedRevision(other)) {
											hasOriginal = true;
											continue;
										}
										if (isInsertedRevision(revision)) {
											detail = GraphicsUtils.findMapValueOrNull(
												LabelKeys.MOVED_INSERTION,
												LocaleFactory.currentName()
											);
											if (detail == null) {
												detail = "Moved (insertion) [{0}]";
											}
										} else if (hasOriginal) {
											detail = GraphicsUtils.findMapValueOrNull(
												LabelKeys.MOVED_DOWN,
												LocaleFactory.currentName()
											);
											if (detail == null) {
												detail = "Moved down [{0}]";
											}
										} else {
											detail = GraphicsUtils.findMapValueOrNull(
												LabelKeys.MOVED_UP,
												LocaleFactory.currentName()
											);
											if (detail == null) {
												detail = "Moved up [{0}]";
											}
										}
										break;
									}
									StringUtil.assertValid(detail);
									label = StringUtils.format(detail, count);
									// The inserted side of a move gets its label alone, without
									// the colon and space parts.
									if (revision.getMove().direction == 1) {
										needColon = false;
									}
								} else {
									revision.getFormatChange();
									label = GraphicsUtils.findMapValueOrNull(
										LabelKeys.FORMATTED,
										LocaleFactory.currentName()
									);
									if (label == null) {
										label = "Formatted";
									}
								}
								labels = (!needColon) ? new String[] { label } : new String[] { label, ":", " " };
							} else {
								// A reply gets R plus the counter value of the first reply seen
								// for its parent, and only the latest parent is remembered.
								// Example: comment 1 followed by replies 2 and 3 to it gives
								// initials followed by 1, 2R2 and 3R2.
								++this.commentCounter;
								int parentId = ((CommentAnnotation) this.walker.current().node).parentId;
								if (parentId != -1) {
									if (this.lastCommentId != parentId) {
										this.lastCommentId = parentId;
										this.commentIndex = this.commentCounter;
									}
									detail = StringUtils.format("R{0}", this.commentIndex);
								}
								labels = new String[] {
									StringUtils.format(
										"{0} [{1}{2}{3}]",
										(String) GraphicsUtils.getOrDefault(
											LabelKeys.COMMENTED,
											LocaleFactory.currentName(),
											"Commented"
										),
										annotationBox.comment.author.initials,
										this.commentCounter,
										detail
									), ":",
									" "
								};
							}
							BaseNode2 documentBase = this.walker.current().node.getDocumentBase();
							// The label runs are appended to a new paragraph that applies style
							// 153 when it exists. Each run copies that style's ASCII and East
							// Asian fonts and sets run property 60.
							Paragraph labelParagraph = new Paragraph(documentBase);
							ParagraphStyle labelStyle =
									documentBase.styles.getStyle(153, false);
							if (labelStyle != null) {
								labelParagraph.getParagraphFormat().applyStyle(labelStyle);
							}
							// The label boxes are flagged with 2 and queued. emitWithMode then
							// links the annotation box and enters mode 4, so the queued boxes
							// follow it on the next calls.
							this.lineNodes = new ArrayList<>();
							this.lineIndex = 0;
							for (String part : labels) {
								BaseNode2 partBase = this.walker.current().node.getDocumentBase();
								Text2 run = new Text2(partBase, part);
								run.getRunFormat().setBoolean(60, true);
								if (labelStyle != null) {
									run.getRunFormat().setAsciiFont(labelStyle.getFontInfo().getAsciiFont());
									run.getRunFormat().setEastAsianFont(labelStyle.getFontInfo().getEastAsianFont());
								}
								labelParagraph.appendChild(run);
								MathUtil.addItem(this.lineNodes, this.nodeFactory.createTextBoxes(run, part, false));
							}
							for (BoxItem2 line : this.lineNodes) {
								line.setFlag((short) 2, true);
							}
							hasMore = emitWithMode(annotationBox, 4);
							break;
						}
						this.walker.current().skipNode();
					} else {
						// The end visit warns, leaves mode 4, and clears lastNode when the visit
						// is finished.
						Node2 node = this.walker.current().node;
						if (this.document.warningCallback != null) {
							this.document.warningCallback.warning(
								ChartXmlWriter.createDocumentException(
									"Comments are partially supported. Appearance and position could be different.",
									node
								)
							);
						}
						popMode();
						if (this.walker.current().isFinished()) {
							this.lastNode = null;
						}
					}
					hasMore = finishStep();
					break;
				}
				case 20: {
					if (this.walker.current().isStarting()) {
						// The value returned by the footnote's getNumberFormat becomes the mode
						// pushed for its content.
						hasMore = emitWithMode(
							this.nodeFactory.create(this.walker.current().node),
							((Footnote) this.walker.current().node).getNumberFormat()
						);
					} else {
						popMode();
						if (this.walker.current().isFinished()) {
							this.lastNode = null;
						}
						hasMore = finishStep();
					}
					break;
				}
				case 21:
				case 26: {
					if (21 != this.walker.current().node.getTypeCode()) {
						this.walker.current().node.getTypeCode();
					}
					// Runs whose parent is type 35 are handled by emitFloating instead.
					if (isFloatingNode(this.walker.current().node)) {
						hasMore = emitFloating();
						break;
					}
					// Plain text uses the node's own text. Otherwise a type-21 run takes the next
					// precomputed label and advances it, so runs and labels must stay in the same
					// order. Any other case passes null text.
					if (this.options.isPlainText()) {
						text = this.walker.current().node.getText();
					} else if (
						this.listInfo != null &&
								this.walker.current().node.getTypeCode() == 21
					) {
						text = this.listInfo.currentText();
						this.listInfo.advance();
					}
					setLineNodes(
						this.nodeFactory.createTextBoxes(
							(InlineNode) this.walker.current().node,
							text,
							this.cellStack.size() > 0
						)
					);
					ArrayList<BoxItem2> lineNodes = this.lineNodes;
					// The walker advances before the first line box is linked, so the walk resumes
					// after this run once the queue is empty.
					finishStep();
					if (lineNodes != null) {
						this.lineNodes.size();
						hasMore = emitNextLine();
					}
					break;
				}
				case 22: {
					hasMore = pushContainer();
					break;
				}
				case 23: {
					hasMore = pushContainer();
					break;
				}
				case 24: {
					GroupNode end = (GroupNode) this.nodeFactory.create(this.walker.current().node);
					// The matching start is on top of containerStack. A separator on top is
					// attached and popped first, so each field end pops one or two entries.
					GroupNode start = this.containerStack.pop();
					if (start.source.getTypeCode() == 23) {
						end.setSeparator(start);
						start = this.containerStack.pop();
					}
					end.setStart(start);
					// Leaving a type-13 field clears the flag that pushContainer set.
					if (start.getFieldType() == 13) {
						this.nodeFactory.context.converter.insideField = false;
					}
					hasMore = emitNode(end);
					break;
				}
				case 25: {
					hasMore = emitNode((FormFieldBox) this.nodeFactory.create(this.walker.current().node));
					break;
				}
				case 28: {
					StructuredDocumentTag field = (StructuredDocumentTag) this.walker.current().node;
					// Level 1 tags are always boxed, and levels 2 and 4 only when the document's
					// field option is enabled. Any other level becomes null and leaves a
					// placeholder on cellStack.
					boolean needFallback =
						(field.level == 2 || field.level == 4) &&
						this.document.fieldOptions.enabled;
					int kind = field.level;
					if (kind != 1) {
						if (!needFallback) {
							field = null;
						} else {
							if (kind == 2 && field.getParentNode().getTypeCode() != 3) {
								field.getParentNode().getTypeCode();
							}
							if (field.level == 4) {
								field.getParentNode().getTypeCode();
							}
						}
					} else {
						field.getParentNode().getTypeCode();
					}
					ContentControlNode control;
					if (this.walker.current().isStarting()) {
						if (field == null) {
							this.cellStack.push(null);
							hasMore = finishStep();
							break;
						}
						control = (ContentControlNode) this.nodeFactory.create(field);
						// Start boxes get level 2 and end boxes get level 3. Start and end then
						// refer to each other through parent.
						control.level = 2;
						this.cellStack.push(control);
					} else {
						this.walker.current().isFinished();
						this.cellStack.size();
						ContentControlNode start = this.cellStack.pop();
						if (start == null) {
							hasMore = finishStep();
							break;
						}
						control = (ContentControlNode) this.nodeFactory.create(field);
						control.level = 3;
						control.parent = start;
						start.parent = control;
						// For levels 2 and 4, the end box is linked under the parent of
						// currentParent, or under null when that parent is not a BoxItem2.
						// lastNode follows if it pointed there, and resumeRequested keeps
						// currentParent for the next call.
						if (needFallback) {
							Class<BoxItem2> boxClass = BoxItem2.class;
							LayoutNode3 parent = this.currentParent.parent;
							BoxItem2 parentBox = null;
							if (boxClass.isInstance(parent)) {
								parentBox = (BoxItem2) parent;
							}
							linkNode(control, parentBox);
							if (this.lastNode == parentBox) {
								this.lastNode = control;
							}
							this.resumeRequested = true;
							this.canContinue = advanceCursor(false);
							hasMore = true;
							break;
						}
					}
					hasMore = emitNode(control);
					break;
				}
				case 33:
				case 34: {
					if (this.walker.current().node.getTypeCode() != 33) {
						this.walker.current().node.getTypeCode();
					}
					if (this.walker.current().isStarting()) {
						hasMore = emitNode((AnnotationBox) this.nodeFactory.create(this.walker.current().node));
					} else {
						hasMore = finishStep();
					}
					break;
				}
				case 35: {
					hasMore = emitFloating();
					break;
				}
				case 36: {
					hasMore = finishStep();
					break;
				}
				case 37: {
					if (this.walker.current().isStarting() && this.walker.current().node instanceof MarkerNode) {
						if (this.walker.current().isFinished()) {
							this.lastNode = null;
						}
						hasMore = finishStep();
						break;
					}
					hasMore = finishStep();
					break;
				}

				default:
					throw new IllegalStateException("Unrecognized node type.");
			}
		}
	}

	/**
	 * Drops every cursor above the root, clears the root marker and advances from the start.
	 * Counters restart at zero, and both constructors call this before processNext runs.
	 */
	public final void resetState() {
		NodeWalker walker = this.walker;
		while (walker.cursors.size() > 1) {
			walker.cursors.pop();
		}
		walker.rootEntry().marker = null;
		this.canContinue = advanceCursor(true);
		this.changeSeq = 0;
		this.commentCounter = 0;
		this.commentIndex = 0;
	}

	/**
	 * The link happens before the advance because linkNode reads the current visit. Returning true
	 * makes processNext stop.
	 */
	public final boolean emitNode(BoxItem2 box) {
		linkNode(box, this.currentParent);
		this.canContinue = advanceCursor(false);
		return true;
	}

	/**
	 * When box has no container info, searches backwards through its part's boxes for the nearest
	 * box that has it, returning null if none does. Otherwise the owner container of that info is
	 * returned.
	 */
	public static Container resolveStyle(BoxItem2 box) {
		if (box.getContainerInfo() == null) {
			BoxIterator boxes = new BoxIterator(box.getPart().boxes());
			boxes.seek(box);
			do {
				if (!boxes.movePrevious()) {
					return null;
				}
				box = boxes.current();
			} while (!box.hasContainerInfo());
		}
		return box.getContainerInfo().getOwnerContainer();
	}

	/**
	 * True only for a move whose direction is 1.
	 */
	public static boolean isInsertedRevision(RevisionInfo o) {
		return o.getMove() != null &&
				o.getMove().direction == 1;
	}

	/**
	 * Legacy mode counts deleted paragraphs as special. Strict mode counts inserted ones unless
	 * they are also deleted.
	 */
	public final boolean isSpecialParagraph(Paragraph c) {
		boolean isLegacyMode = !this.options.revisionOptions.strict;
		return (isLegacyMode && c.isMarkedDeleted()) ||
			(
				!isLegacyMode &&
						!c.isMarkedDeleted() &&
						c.isMarkedInserted()
			);
	}

	/**
	 * Saves the last linked box, mode and owner, then makes that box the new owner and switches
	 * mode. Modes other than 2, 3 and 4 start with no parent. Those three start under the first
	 * paragraph box of the matching story, cached in layoutSlots.
	 */
	public final void pushMode(int kind) {
		FrameState frame = new FrameState(this.nextNode, this.currentMode, this.modeOwner);
		this.frameStack.push(frame);
		this.modeOwner = this.nextNode;
		this.currentMode = kind;
		// For any kind except 1, the parent chosen here is kept on the next processNext call.
		this.resumeRequested = (kind != 1);
		int mode = this.currentMode;
		if (mode != 2 && mode != 3 && mode != 4) {
			this.currentParent = null;
			return;
		}
		LayoutSlots slots = this.layoutSlots;
		int kind2 = this.currentMode;
		StoryBox owner = (StoryBox) this.modeOwner;
		BoxItem2 header = slots.ownerBox;
		if (header != null && header.getPart() != null) {
			slots.ownerBox.getPart();
		}
		int index = LayoutSlots.slotIndex(kind2);
		CommentItem slot = slots.slots[index];
		// PLACEHOLDER marks an unresolved slot. If the search finds nothing, null is stored.
		if (slot == LayoutSlots.PLACEHOLDER) {
			owner.getPartKind();
			BoxItem2 found = null;
			BoxItem2 start = null;
			// When the owner has no part, the layout's part of this kind decides. If the owner box
			// belongs to that kind, its first paragraph box is used; otherwise the body is scanned
			// from the owner box. When the owner has a part, the scan starts at the owner.
			if (owner.getPart() == null) {
				AbstractLayoutNode part = slots.ownerBox.getLayout().findPart(kind2, false);
				if (part != null && !part.boxes().isEmpty()) {
					if (slots.ownerBox.getPartKind() == kind2) {
						found = slots.ownerBox.getFirstParagraphBox();
					} else {
						start = slots.ownerBox;
					}
				}
			} else {
				start = owner;
			}
			if (start != null) {
				BoxIterator boxes = new BoxIterator(slots.ownerBox.getLayout().getBody().boxes());
				boxes.seek(start);
				// The first later body box of the wanted kind wins. An annotation box stands for
				// its comment's anchor box, and an anchor equal to the owner is passed over.
				while (boxes.moveNext()) {
					BoxItem2 box = boxes.current();
					if (box.getPartKind() == kind2) {
						AnnotationBox annotation = (box instanceof AnnotationBox) ? (AnnotationBox) box : null;
						if (annotation != null) {
							box = annotation.comment.anchorBox;
							if (box == owner) {
								continue;
							}
						}
						found = box.getFirstParagraphBox();
						found.getTypeId();
						break;
					}
				}
			}
			slot = (CommentItem) found;
			slots.slots[index] = slot;
		}
		this.currentParent = slot;
	}

	/**
	 * Linking first lets pushMode save box as both the frame's parent and the new owner.
	 */
	public final boolean emitWithMode(BoxItem2 box, int mode) {
		linkNode(box, this.currentParent);
		pushMode(mode);
		this.canContinue = advanceCursor(false);
		return true;
	}

	/**
	 * lastNode becomes currentParent, not the parent argument, when the current visit is a
	 * finished paragraph ending a row, story, note, section, document or frame. Otherwise it
	 * becomes null.
	 */
	public final void linkNode(BoxItem2 box, BoxItem2 parent) {
		this.nextNode = box;
		FrameState frame = this.rootFrame;
		int mode = this.currentMode;
		BoxItem2 owner = this.modeOwner;
		frame.parent = parent;
		frame.mode = mode;
		frame.owner = owner;
		frame.link = null;
		Class<Paragraph> paragraphClass = Paragraph.class;
		Node2 node = this.walker.current().node;
		Paragraph paragraph = (Paragraph) ((paragraphClass.isInstance(node)) ? node : null);
		this.lastNode = (
			(
				paragraph != null &&
						this.walker.current().isFinished() &&
						(
							paragraph.isEndOfRow() || paragraph.isEndOfStory() || paragraph.isEndOfNote() ||
									paragraph.isEndOfSection() || paragraph.isEndOfDocument() ||
									paragraph.isEndOfFrame()
						)
			) ? this.currentParent : null
		);
	}

	/**
	 * Before moving the walker, pushes extra cursors: the moved-node sequences of the current node
	 * when revisions are tracked, and the deferred type-33 span at a paragraph start. Returns
	 * false when the walker has nothing left.
	 */
	public final boolean advanceCursor(boolean reverse) {
		BoxMapBuilder context = this.commentContext;
		if (context != null) {
			NodeTraverser cursor = this.walker.current();
			ArrayList<Node2> list = null;
			if (cursor != null) {
				if (!cursor.isClosingVisit()) {
					list = GraphicsUtils.findMapValueOrNull(context.movedNodes, cursor.current);
				}
			}
			if (list != null) {
				NodeWalker walker = this.walker;
				for (int i = list.size() - 1; i >= 0; --i) {
					Event event =
						new Event(
							list.get(i),
							true,
							list.get(i),
							true
						);
					walker.cursors.push(new CursorPush(event));
				}
			}
		}
		if (this.walker.current() != null) {
			// pendingFlag turns true after a paragraph start visit and false after a paragraph end
			// visit. Other nodes leave it unchanged.
			if (this.walker.current().node.getTypeCode() == 8) {
				this.pendingFlag =
						this.walker.current().isStarting();
			}
		}
		if (
			this.deferredNode != null &&
					this.walker.current().node.getTypeCode() == 8 && this.walker.current().isStarting()
		) {
			Node2 linked = this.deferredNode.getLinkedNode();
			NodeWalker walker = this.walker;
			Node2 start = this.deferredNode;
			Node2 end = linked.linkedEnd;
			Event event = new Event(start, true, end, true);
			walker.cursors.push(new CursorPush(event));
			this.deferredNode = null;
		}
		boolean advanced = this.walker.advance(reverse);
		if (!advanced) {
			return false;
		}
		Node2 node = this.walker.current().node;
		// A type-33 node that follows a paragraph sibling while no paragraph is open is deferred,
		// and the walker moves past skipped types. The next paragraph start then walks it through
		// the cursor pushed above.
		if (
			!this.pendingFlag &&
					node.getTypeCode() == 33 && node.getPreviousSibling() instanceof Paragraph
		) {
			node.refresh();
			this.deferredNode = node;
			while (NodeUtil.isSkippedType(this.walker.current().node.getTypeCode())) {
				this.walker.advance(true);
			}
		}
		return true;
	}

	/**
	 * Warns only on start visits of wrapping objects whose parent is not type 17. Wrap types 4 and
	 * 5 each warn, and so does position relative to 2 inside a type-7 ancestor whose paragraph has
	 * a negative left indent.
	 */
	public final void warnWrapping(AnchorInfo et) {
		if (!this.walker.current().isStarting()) {
			return;
		}
		if (
			this.walker.current().node.getParentNode() != null &&
					this.walker.current().node.getParentNode().getTypeCode() == 17
		) {
			return;
		}
		if (!et.isWrapping()) {
			return;
		}
		switch (et.wrapType) {
			case 4: {
				if (this.document.warningCallback != null) {
					this.document.warningCallback.warning(
						ChartXmlWriter.createDocumentException(
							"There are known issues with \"Tight\" text wrapping type. Wrapped content could be rendered differently.",
							this.walker.current().node
						)
					);
				}
				break;
			}
			case 5: {
				if (this.document.warningCallback != null) {
					this.document.warningCallback.warning(
						ChartXmlWriter.createDocumentException(
							"There are known issues with \"Through\" text wrapping type. Wrapped content could be rendered differently.",
							this.walker.current().node
						)
					);
				}
				break;
			}
		}
		if (
			et.relativeTo == 2 &&
					this.walker.current().node.getAncestor(7) != null &&
					((Paragraph) this.walker.current().node.getAncestor(8))
								.getParagraphFormat().getLeftIndent() < 0.0d &&
					this.document.warningCallback != null
		) {
			this.document.warningCallback.warning(
				ChartXmlWriter.createDocumentException(
					"Combination of paragraph indents and relative position of the nested floating object could result in unexpected rendered position.",
					this.walker.current().node
				)
			);
		}
	}

	/**
	 * Restores what the matching pushMode saved, so each pop must pair with an earlier push.
	 */
	public final void popMode() {
		FrameState frame = this.frameStack.pop();
		this.currentParent = frame.parent;
		this.modeOwner = frame.owner;
		this.currentMode = frame.mode;
	}

	/**
	 * Links the next queued box under currentParent and returns true without advancing the walker.
	 * An exhausted queue is cleared and false is returned, letting the walk resume.
	 */
	public final boolean emitNextLine() {
		ArrayList<BoxItem2> j = this.lineNodes;
		if (j == null) {
			return false;
		}
		if (this.lineIndex >= j.size()) {
			setLineNodes(null);
			return false;
		}
		BoxItem2 item = this.lineNodes.get(this.lineIndex++);
		linkNode(item, this.currentParent);
		// The font warning is raised once for each queued box whose font matches.
		if (StringUtil.hasFont("Arial Unicode MS", item.style.fontName) &&
				this.document.warningCallback != null) {
			this.document.warningCallback.warning(
				ChartXmlWriter.createDocumentException(
					"Arial Unicode MS font is used in the document. Line spacing could be rendered differently.",
					item
				)
			);
		}
		return true;
	}

	/**
	 * Decides whether a node in a type-35 block, or the block itself, becomes a float box.
	 * hasFieldText comes from the candidate when it is type 35, otherwise from its type-35 parent,
	 * and is false for other nodes. Nodes without visible field text, non-boundary nodes and
	 * finished visits produce nothing.
	 */
	public final boolean emitFloating() {
		Node2 candidate = this.walker.current().node;
		if (35 != candidate.getTypeCode()) {
			candidate.getTypeCode();
		}
		boolean hasFieldText = false;
		Node2 node = candidate;
		for (;;) {
			if (node.getTypeCode() == 35) {
				hasFieldText = NodeUtil.hasVisibleFieldText((BlockNode) node);
				break;
			}
			if (!isFloatingNode(node)) {
				break;
			}
			node = node.getParent();
		}
		if (!hasFieldText && isFloatingNode(candidate)) {
			return finishStep();
		}
		if (hasFieldText && !isFloatingBoundary(candidate)) {
			return finishStep();
		}
		if (this.walker.current().isFinished()) {
			return finishStep();
		}
		// A boundary node is wrapped in a shallow clone of its parent holding a deep clone of
		// itself, attached to the grandparent. The box then sees one child. A type-35 candidate
		// whose environment style code is 1 is used as is.
		if (
			hasFieldText &&
					isFloatingBoundary(candidate) &&
					!(
						35 == candidate.getTypeCode() &&
								((BlockNode) candidate).environment.getStyleCode() == 1
					)
		) {
			BlockNode copy = (BlockNode) candidate.getParent().deepClone(false);
			copy.appendChild(candidate.deepClone(true));
			copy.setParentNode(candidate.getParent().getParent());
			candidate = copy;
		}
		BoxItem2 item = (FloatBox) this.nodeFactory.create(candidate);
		warnWrapping(item.getShapeLayout().getWrap());
		// Skipping the node means its children produce no separate boxes.
		this.walker.current().skipNode();
		return emitNode(item);
	}

	/**
	 * Boxes a field start or separator, marks entry into a type-13 field, and pushes the box so
	 * the field end can find it.
	 */
	public final boolean pushContainer() {
		if (22 != this.walker.current().node.getTypeCode()) {
			this.walker.current().node.getTypeCode();
		}
		GroupNode item =
				(GroupNode) this.nodeFactory.create(this.walker.current().node);
		if (item.source.getTypeCode() == 22 && item.source.fieldType == 13) {
			this.nodeFactory.context.converter.insideField = true;
		}
		this.containerStack.push(item);
		return emitNode(item);
	}

	/**
	 * True when the node's parent is type 35 but that parent's own parent is not.
	 */
	public static boolean isFloatingBoundary(Node2 node) {
		return isFloatingNode(node) && !isFloatingNode(node.getParent());
	}

	public static boolean isFloatingNode(Node2 node) {
		return node != null && node.getParent() != null && node.getParent().getTypeCode() == 35;
	}

	/**
	 * Replacing the queue restarts it at the first element.
	 */
	public final void setLineNodes(ArrayList<BoxItem2> list2) {
		this.lineNodes = list2;
		this.lineIndex = 0;
	}

	/**
	 * Returning false tells processNext to keep looping on the next visit.
	 */
	public final boolean finishStep() {
		this.canContinue = advanceCursor(true);
		return false;
	}
}
