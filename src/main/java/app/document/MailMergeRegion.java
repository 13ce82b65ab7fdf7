/*
 * Expands a mail merge region: the run of paragraphs, table rows or inline nodes between a start
 * and an end marker field is detached once, then copied back in for each record of the region's
 * data scope. acceptNode pairs start and end marker names on a MergeState stack and creates
 * regions for the outermost pairs. mergeRegions, at stage 1, then checks the pending names and
 * overlaps and processes each region. A region registers itself as visitor and handler of a fresh
 * DocumentContext, and each record's copies are run through it with a new MergeState, so nested
 * regions are found and expanded the same way. resolveField and resolveFieldValue answer
 * record-navigation fields and dotted field names against the current scope; field names are
 * looked up through resolveField(FieldRun) and a per-record prefix cache.
 */
package app.document;

import app.render.MathUtil;
import app.render.OrderedSet;
import app.render.Settings;
import app.render.StringUtil;
import app.render.StringUtils;
import app.document.ref.Ref;
import java.util.ArrayList;
import java.util.Iterator;

public class MailMergeRegion implements MergeVisitor, Handler2 {
   /**
    * Set by the enclosing region's mergeRegions pass; resolveRange reads its firstNode, lastNode,
    * leadingNodes and trailingNodes.
    */
   public MailMergeRegion parentRegion;
   /**
    * Last inserted copy of the last kept record; trailingNodes are appended to it after all
    * records, and NodeReplacer follows it if it is replaced.
    */
   public Node2 lastNode;
   /**
    * First inserted copy of the first kept record; leadingNodes are put back into it after all
    * records.
    */
   public Node2 firstNode;
   /**
    * Set when a format-43 condition evaluates false while a record is processed; the record's
    * copies are then removed again and regionCount grows.
    */
   public boolean needsRelink;
   /**
    * Node just before the insertion point when a record starts, or null if the copies go first;
    * the lower bound for removing that record's copies.
    */
   public Node2 nextNode;
   /**
    * Insertion point (currentNode) when a record starts; the upper bound for removing that
    * record's copies, null when copies were appended at the end.
    */
   public Node2 startChild;
   /**
    * Chain of the parent region's startListener and a NodeReplacer for this region.
    */
   public CopyOptions startListener;
   /**
    * Chain of the parent region's startListener and the merge options' copyOptions, used when
    * cloning template nodes.
    */
   public CopyOptions endListener;
   /**
    * First and last template nodes (paragraphs, a table row, or inline nodes), set by
    * setRegionBounds.
    */
   public Node2 startNode;
   public Node2 endNode;
   /**
    * Last node of startNode's children that stays outside the template, and first sibling after
    * the end marker that does; null when nothing is split off.
    */
   public Node2 startBoundary;
   public Node2 endBoundary;
   /**
    * Data scope whose records drive the copies; scopes holds the enclosing scopes, nearest first,
    * for "Parent." lookups.
    */
   public ScopeNode rootScope;
   public ScopeNode[] scopes;
   public boolean active;
   /**
    * Starts at -1 and grows by one per record and per advance(), so the first record has depth 0.
    */
   public int fieldDepth;
   /**
    * Count of records whose copies were removed because needsRelink was set.
    */
   public int regionCount;
   public boolean finished;
   public MergeState mergeStack;
   /**
    * Nested regions already marked by finishPending; mergeRegions skips them.
    */
   public OrderedSet<MailMergeRegion> processedRegions;
   /**
    * Per-record cache from a dotted name prefix to its ScopeLookup, or to null when the prefix did
    * not resolve.
    */
   public Settings<ScopeLookup> fieldCache;
   public ScopeNode fieldScope;
   public String fieldName;
   public boolean fieldMatched;
   public AbortHelper tracker;
   /**
    * Parent of the first template node, used when currentNode is null so copies are appended to
    * it.
    */
   public Container fallbackContainer;
   /**
    * Node copies are inserted before: the sibling that followed endNode, or an added placeholder
    * paragraph.
    */
   public Node2 currentNode;
   /**
    * True when a placeholder paragraph was appended as an insertion anchor and must be removed
    * after the last record.
    */
   public boolean addedParagraph;
   /**
    * Detached template nodes, cloned once per record in this order.
    */
   public ArrayList<Node2> childNodes = new ArrayList<>();
   public ArrayList<ParagraphState> tableRows = new ArrayList<>();
   public ArrayList<Node2> trailingNodes = new ArrayList<>();
   /**
    * Children of startNode up to startBoundary (and siblings from endBoundary on, for
    * trailingNodes) that are removed before copying and reattached once after all records.
    */
   public ArrayList<Node2> leadingNodes = new ArrayList<>();
   public String name;
   public MergeOptions context;
   public FieldState startMarker;
   public FieldState endMarker;

   /**
    * setRegionBounds runs before the markers are stored, so the boundary nodes are known from
    * construction on; mergeRegions recomputes them before the first record.
    */
   public MailMergeRegion(String regionName, FieldState start, FieldState end) {
      this.name = regionName;
      // Merge options come from the document of the start marker's first node, so the marker must
      // be attached.
      this.context = start.state.startNode.getDocumentContext().getMergeOptions();
      this.setRegionBounds(start, end);
      this.startMarker = start;
      this.endMarker = end;
   }

   @Override
   public final BoolValue resolveField(FieldState field) {
      if (this.finished) {
         return null;
      }
      // Answers record-navigation fields; any other format gives null. Example for format 75: with
      // fieldDepth 3 and one removed record, the value is 3 - 1 + 1 = 3.
      int type = field.getFormatId();
      if (type != 75) {
         switch (type) {
            case 41:
               this.advance();
               return ValueConstants.TRUE;
            case 42: {
               FieldState nextIf = (NextRecordIfField) field;
               BoolValue result = ConditionEvaluator.evaluate(nextIf, new FormulaTextWrapper(nextIf.getLayout()));
               // Only a definite false moves to the next record; a value that is neither true nor
               // false leaves the record as it is.
               if (!result.isTrue() && result.isFalse()) {
                  this.advance();
               }
               return result;
            }
            case 43: {
               FieldState nextIf = (NextRecordIfOther) field;
               BoolValue result = ConditionEvaluator.evaluate(nextIf, new FormulaTextWrapper(nextIf.getLayout()));
               // Unlike format 42, a false result here discards the copies of the whole current
               // record once its processing ends.
               if (!result.isTrue() && result.isFalse()) {
                  this.needsRelink = true;
               }
               return result;
            }
            case 44:
               // One-based number of the current record, counting every record, including ones
               // whose copies were removed.
               return new ComparableValue(this.fieldDepth + 1, 0);
            default:
               return null;
         }
      }
      return new ComparableValue(this.fieldDepth - this.regionCount + 1, 0);
   }

   @Override
   public final void mergeRegions(int stage) {
      // Runs once per document pass, and only on a region that is active and has records left, or
      // on the root visitor set up elsewhere.
      if (stage == 1 && !this.finished && this.active) {
         MergeState state = this.mergeStack;
         // A start name still on the stack means a start marker never met its end.
         if (state.hasPending()) {
            String pending = state.pendingNames.pop();
            throw new IllegalStateException(StringUtils.format("Found start of mail merge region '{0}' without matching end.", pending));
         }

         // Two nested regions may not share a boundary paragraph or table row.
         for (int first = 0; first < state.regions.getCount(); ++first) {
            MailMergeRegion region = state.regions.items.get(first);

            for (int second = first + 1; second < state.regions.getCount(); ++second) {
               MailMergeRegion other = state.regions.items.get(second);
               boolean overlap;
               // The boundary test runs in strict mode, or when both regions begin and end on
               // paragraph nodes; otherwise nested regions may share nodes.
               if (region.context.strictMode
                     || (region.startNode instanceof ParagraphState && region.endNode instanceof ParagraphState
                           && other.startNode instanceof ParagraphState && other.endNode instanceof ParagraphState)) {
                  overlap = region.startNode == other.startNode || region.startNode == other.endNode
                        || region.endNode == other.startNode || region.endNode == other.endNode;
               } else {
                  overlap = false;
               }

               if (overlap) {
                  throw new IllegalStateException(StringUtils.format("Mail merge regions '{0}' and '{1}' overlap. Two regions cannot start/end in the same paragraph or occupy the same table row.", region.name, other.name));
               }
            }
         }

         // Child regions see this region's root scope at index 0 and this region's own enclosing
         // scopes after it, so the first "Parent." of a field name resolves to this scope.
         ScopeNode[] parentScopes = this.scopes;
         ScopeNode[] childScopes = new ScopeNode[parentScopes.length + 1];
         System.arraycopy(parentScopes, 0, childScopes, 1, parentScopes.length);
         childScopes[0] = this.rootScope;

         for (MailMergeRegion region : this.mergeStack.regions) {
            region.parentRegion = this;
            // Regions marked by finishPending keep their parentRegion but are not expanded here.
            if (this.processedRegions.items.containsKey(region)) {
               continue;
            }

            // The nested region's data is the child of this scope with the region's name; without
            // such a child the region and its markers are left untouched.
            ScopeNode scope = this.rootScope.lookupChild(region.name, false);
            if (scope == null) {
               continue;
            }

            region.rootScope = scope;
            region.scopes = childScopes;
            region.active = true;
            // Reset so the first record increments fieldDepth to 0.
            region.fieldDepth = -1;
            region.finished = false;
            MailMergeRegion parent = region.parentRegion;
            CopyOptions parentListener;
            if (parent != null) {
               parentListener = parent.startListener;
            } else {
               parentListener = null;
            }

            // Through the parent's startListener, node replacements seen while copying inside the
            // nested region also update the parent's first, last, leading and trailing references.
            region.startListener = ListenerChain.combine(parentListener, new MailMergeRegion.NodeReplacer(region));
            region.endListener = ListenerChain.combine(parentListener, region.context.copyOptions);
            // A fresh document pass for the nested region's copies, with this region registered as
            // both visitor and handler so its fields are answered from its own scope.
            DocumentContext document = new DocumentContext(region.context.context, null, new MailMergeRegion.ContainerMatcher(region));
            document.listener = null;
            document.includeNested = false;
            VisitorList visitors = document.pendingItems;
            if (visitors.isUnset()) {
               visitors.items = new ArrayList<>();
            }

            MathUtil.addItem(visitors.items, region);
            ItemCollection2 handlers = document.valueResolver.handlers;
            if (!handlers.hasItems()) {
               handlers.items = new ArrayList<>();
            }

            MathUtil.addItem(handlers.items, region);
            boolean prepared = false;

            // One pass per data record of the region's scope.
            while (region.rootScope.hasMore()) {
               // Preparation happens once, on the first record, so a scope with no records leaves
               // the template in place.
               if (!prepared) {
                  FieldState startMarker = region.startMarker;
                  if (startMarker != null) {
                     // Bounds are recomputed because an enclosing region's copying may have
                     // replaced the nodes found at construction.
                     region.setRegionBounds(startMarker, region.endMarker);
                  }

                  region.startNode.getParentNode();
                  region.endNode.getParentNode();
                  FieldState regionStart = region.startMarker;
                  if (regionStart != null) {
                     // With outer set, the marker paragraphs are only removed in simple mode;
                     // otherwise resolveRange only checks the markers.
                     region.resolveRange(regionStart, regionStart.state.startNode, true);
                     FieldState regionEnd = region.endMarker;
                     region.resolveRange(regionEnd, regionEnd.state.endNode, true);
                  }

                  if ((region.fallbackContainer = region.startNode.getParentNode()) != null) {
                     region.currentNode = region.startNode;
                     Node2 node;

                     // Detach the region's template nodes and keep them for copying.
                     do {
                        node = region.currentNode;
                        if (node == null) {
                           // Reaching the end of the siblings before endNode means the bounds no
                           // longer describe one sibling run.
                           throw new IllegalStateException("Unexpected end of children nodes reached.");
                        }

                        region.currentNode = node.nextSibling;
                        Node2 leadingEnd;
                        if (node == region.startNode) {
                           leadingEnd = region.startBoundary;
                        } else {
                           leadingEnd = null;
                        }

                        Node2 trailingStart;
                        if (node == region.endNode) {
                           trailingStart = region.endBoundary;
                        } else {
                           trailingStart = null;
                        }

                        if (leadingEnd != null) {
                           // Leading nodes run from startNode's first child through startBoundary
                           // inclusive, which is the content before the start marker.
                           for (Node2 child = ((Container) node).firstChild; child != null; child = child.nextSibling) {
                              MathUtil.addItem(region.leadingNodes, child);
                              if (child == leadingEnd) {
                                 break;
                              }
                           }

                           for (Node2 leading : region.leadingNodes) {
                              leading.remove();
                           }
                        }

                        if (trailingStart != null) {
                           ArrayList<Node2> trailing;
                           // Trailing nodes run from endBoundary to the last sibling, the content
                           // after the end marker.
                           while (true) {
                              trailing = region.trailingNodes;
                              if (trailingStart == null) {
                                 break;
                              }

                              MathUtil.addItem(trailing, trailingStart);
                              trailingStart = trailingStart.nextSibling;
                           }

                           for (Node2 trailingNode : trailing) {
                              trailingNode.remove();
                           }
                        }

                        node.remove();
                        MathUtil.addItem(region.childNodes, node);
                     } while (node != region.endNode);

                     // When nothing follows the template in a container of type code 3, an empty
                     // paragraph is appended as the insertion anchor so copies keep a fixed
                     // position.
                     boolean addParagraph = region.fallbackContainer.getTypeCode() == 3 && region.currentNode == null;
                     region.addedParagraph = addParagraph;
                     if (addParagraph) {
                        Paragraph placeholder = new Paragraph(region.fallbackContainer.getDocumentContext());
                        region.currentNode = placeholder;
                        Container container = region.fallbackContainer;
                        container.insertAfter(placeholder, container.lastChild);
                     }
                  }

                  prepared = true;
               }

               // Moving to a new record clears any pending abort tracker and the name cache, since
               // child scopes and their hasMore results change per record.
               ++region.fieldDepth;
               AbortHelper tracker = region.tracker;
               if (tracker != null) {
                  tracker.abort();
               }

               Settings<ScopeLookup> cache = region.fieldCache;
               if (cache != null) {
                  cache.clear();
               }

               Node2 insertionPoint = region.currentNode;
               region.startChild = insertionPoint;
               // The node before the insertion point, or the container's last child when copies
               // are appended, marks where this record's copies begin.
               region.nextNode = insertionPoint != null ? insertionPoint.previousSibling
                     : region.getCurrentContainer() != null ? region.getCurrentContainer().lastChild : null;
               ArrayList<Node2> copies = new ArrayList<>();
               Node2 previousFirst = region.firstNode;
               Node2 previousLast = region.lastNode;

               for (Node2 child : region.childNodes) {
                  Node2 copy = child.cloneNode(true, region.endListener);
                  if (region.currentNode != null) {
                     region.getCurrentContainer().insertBefore(copy, region.currentNode);
                  } else {
                     region.getCurrentContainer().insertAfter(copy, region.getCurrentContainer().lastChild);
                  }

                  copies.add(copy);
                  // firstNode ends up as the first copy of the first kept record and lastNode as the
                  // last copy of the last kept record. Leading and trailing nodes are reattached to
                  // these.
                  if (region.firstNode == null) {
                     region.firstNode = copy;
                  }

                  region.lastNode = copy;
               }

               // Nested regions inside this record's copies are gathered into a fresh stack and
               // processed set, so records never share nested state.
               region.mergeStack = new MergeState();
               region.processedRegions = new OrderedSet<>();
               region.needsRelink = false;
               new DocumentContext.ChildCollector(document).collect(copies);
               // Runs this record's fields over its copies; format 43 conditions may set
               // needsRelink here.
               document.step(0, 1);
               document.finish();
               if (region.needsRelink) {
                  DocumentContext.NodeCollector collector = new DocumentContext.NodeCollector();
                  collector.collect(copies);
                  // Pending slots whose host field starts inside the discarded copies are
                  // detached, and the loop stops once every collected node was matched.
                  SlotNodeList.ChildIterator walker = new SlotNodeList.ChildIterator(document);

                  while (collector.nodes.size() != 0 && walker.hasNext()) {
                     SlotNode slot = (SlotNode) walker.next();
                     int indexOf = collector.nodes.indexOf(slot.host.state.startNode);
                     if (indexOf != -1) {
                        SlotNodeList.detach(slot);
                        collector.nodes.remove(indexOf);
                     }
                  }

                  // Remove the copies inserted for this record.
                  removeCopies: {
                     Node2 current;
                     Node2 last;
                     if (region.startChild != null) {
                        if (region.nextNode != null) {
                           current = region.nextNode.nextSibling;
                        } else {
                           // With nextNode null the copies began at the container's first child.
                           // The range ends just before startChild; if the first candidate is
                           // startChild itself, nothing was inserted.
                           current = region.startChild.getParentNode().firstChild;
                        }

                        last = region.startChild.previousSibling;
                        if (current == region.startChild) {
                           break removeCopies;
                        }
                     } else {
                        if (region.nextNode != null) {
                           current = region.nextNode.nextSibling;
                        } else {
                           current = region.getCurrentContainer().firstChild;
                        }

                        // Without an insertion anchor the copies run to the container's last
                        // child.
                        last = region.getCurrentContainer().lastChild;
                     }

                     Node2 following;
                     for (; current != null; current = following) {
                        following = current == last ? null : current.nextSibling;
                        current.remove();
                     }
                  }

                  ++region.regionCount;
                  // Restored so a discarded record never becomes the target for leading or
                  // trailing nodes; for example, if only record 2 of 3 is discarded, firstNode
                  // stays in record 1.
                  region.firstNode = previousFirst;
                  region.lastNode = previousLast;
               } else if ((region.context.flags & 0x20) == 32 && region.startNode instanceof ParagraphState) {
                  if (copies.size() == 1) {
                     copies.get(0);
                  }

                  MathUtil.addItem(region.tableRows, (ParagraphState) copies.get(0));
               }

               // Runs queued work of the pass for this record and drops the field-cache handler's
               // cached value before the next record.
               document.sink.target.executor.run();
               FieldCacheHandler handler = (FieldCacheHandler) document.registry.find(FieldCacheHandler.class);
               if (handler != null) {
                  handler.cachedValue = null;
               }
            }

            // If no copy was kept, firstNode stays null and the detached leading nodes are not put
            // back; the same holds for trailing nodes and lastNode.
            if (region.leadingNodes.size() > 0 && region.firstNode != null) {
               Container first = (Container) region.firstNode;
               Node2 previous = null;
               for (Node2 leading : region.leadingNodes) {
                  // Each leading node is inserted after the one before it, starting from a null
                  // reference, so they keep their original order.
                  previous = first.insertAfter(leading, previous);
               }
            }

            if (region.trailingNodes.size() > 0 && region.lastNode != null) {
               Container last = (Container) region.lastNode;
               for (Node2 trailing : region.trailingNodes) {
                  last.appendChild(trailing);
               }
            }

            // Unregisters the region; an emptied list is set back to null, which is what the
            // isUnset and hasItems checks test when a later region registers.
            VisitorList visitorList = document.pendingItems;
            if (!visitorList.isUnset()) {
               visitorList.items.remove(region);
               if (visitorList.items.size() == 0) {
                  visitorList.items = null;
               }
            }

            ItemCollection2 handlerList = document.valueResolver.handlers;
            if (handlerList.hasItems()) {
               handlerList.items.remove(region);
               if (handlerList.items.size() == 0) {
                  handlerList.items = null;
               }
            }

            // Closes the nested pass for this region before its state is reset.
            document.step(2, 3);
            document.reset();
            if ((region.context.flags & 0x20) == 32 && region.startNode instanceof ParagraphState) {
               // Remove rows whose cells hold only empty paragraphs.
               for (ParagraphState row : region.tableRows) {
                  CellCollection cells = row.getCells();
                  ChildNodeIterator cellIterator = new ChildNodeIterator<>(cells);
                  boolean rowEmpty = true;

                  while (cellIterator.hasNext()) {
                     CellNode cell = (CellNode) cellIterator.next();
                     if (cell.layoutInfo == null) {
                        cell.layoutInfo = new CellLayoutInfo(cell);
                     }

                     CellLayoutInfo paragraphs = cell.layoutInfo;
                     ChildNodeIterator paragraphIterator = new ChildNodeIterator<>(paragraphs);
                     boolean cellEmpty = true;

                     while (paragraphIterator.hasNext()) {
                        if (((Paragraph) paragraphIterator.next()).isPlaceholder()) {
                           cellEmpty = false;
                           break;
                        }
                     }

                     if (!cellEmpty) {
                        rowEmpty = false;
                        break;
                     }
                  }

                  if (rowEmpty) {
                     row.remove();
                  }
               }
            }

            if (prepared) {
               // The anchor paragraph is removed once copying is over, and its container is
               // dropped through NodeUtil.dropContainer.
               if (region.addedParagraph) {
                  Container container = region.getCurrentContainer();
                  region.currentNode.remove();
                  TextNode textNode = (TextNode) container;
                  NodeUtil.dropContainer(textNode);
               }
            }

            // Per-region lookup state is cleared so the next region starts with an empty name
            // cache.
            region.context.context.pendingBatch = null;
            region.fieldCache = null;
            region.fieldScope = null;
         }
      }
   }

   @Override
   public final StepResult acceptNode(FieldState field, boolean nested) {
      MergeState state = this.mergeStack;
      int type = field.getFormatId();
      boolean include = true;
      int kind;
      if (type == 59) {
         FieldRun run = (FieldRun) field;
         if (run.isBreakKind()) {
            kind = 1;
         } else if (run.kind == 4) {
            kind = 2;
         } else {
            kind = 0;
         }
      } else {
         kind = 0;
      }

      boolean isMarker;
      if (kind != 0) {
         if (kind != 1) {
            if (kind != 2) {
               throw new IllegalStateException();
            }

            String endName = ((FieldRun) field).rawValue;
            if (!state.hasPending()) {
               throw new IllegalStateException(StringUtils.format("Found end of mail merge region '{0}' without matching start.", endName));
            }

            String startName = state.pendingNames.pop();
            if (!StringUtil.equalsIgnoreCase(endName, startName)) {
               throw new IllegalStateException(StringUtils.format("Found end of mail merge region '{0}' that does not match start of mail merge region '{1}'.", endName, startName));
            }

            if (!state.hasPending()) {
               MailMergeRegion region = new MailMergeRegion(endName, state.startField, field);
               MathUtil.addItem(state.regions.items, region);
            }
         } else {
            String startName = ((FieldRun) field).rawValue;
            if (!state.hasPending()) {
               // Only the outermost start is remembered; it becomes the start marker of the region
               // built when the stack empties.
               state.startField = field;
            }

            state.pendingNames.push(startName);
         }

         isMarker = true;
      } else {
         isMarker = false;
      }

      if (isMarker && nested) {
         return this.evaluateScope(field, 1);
      }

      // Inside an open region, or for a detached field, every field is kept with mode 2; outside,
      // only marker runs are.
      if (!field.isDetached() && !this.mergeStack.hasPending()) {
         if (field.getFormatId() == 59) {
            FieldRun run = (FieldRun) field;
            if (!run.isBreakKind() && run.kind != 4) {
               include = false;
            }
         } else {
            include = false;
         }
      }

      if (include) {
         return this.evaluateScope(field, 2);
      }

      FieldState resolved = this.resolveFieldState(field);
      if (resolved != null) {
         return this.evaluateScope(resolved, 0);
      }

      return this.evaluateScope(field, 0);
   }

   public final void finishPending(SlotNode slot) {
      // Nothing to do once every region in the stack has been marked processed.
      if (this.mergeStack.regions.getCount() - this.processedRegions.getCount() == 0) {
         return;
      }

      FieldState host = slot.host;
      // A start-marker run that belongs to a region in the stack marks that region processed, so
      // mergeRegions will skip it.
      if (host.getFormatId() == 59 && ((FieldRun) host).isBreakKind()) {
         Iterator<MailMergeRegion> iterator = this.mergeStack.regions.iterator();

         while (iterator.hasNext()) {
            MailMergeRegion region = iterator.next();
            if (region.startMarker == host) {
               this.processedRegions.add(region);
               break;
            }
         }
      }

      // Recurses into every child slot so start markers at any depth are found.
      SlotNodeList.ChildIterator walker = new SlotNodeList.ChildIterator(slot);

      while (walker.hasNext()) {
         this.finishPending((SlotNode) walker.next());
      }
   }

   /**
    * Does nothing when either marker is detached. Both markers must sit in paragraphs (parent type
    * code 8). Markers in the same container give paragraph or inline bounds; markers in different
    * containers must have parents of type code 7 with a shared grandparent, and the region then
    * spans the row of the start paragraph's cell.
    */
   public final void setRegionBounds(FieldState start, FieldState end) {
      if (!start.isDetached() && !end.isDetached()) {
         if (start.state.startNode.getParentNode().getTypeCode() != 8 || end.state.startNode.getParentNode().getTypeCode() != 8) {
            throw new IllegalStateException("Mail merge region start and end should be inside paragraphs.");
         }

         Paragraph startParagraph = (Paragraph) start.state.endNode.getParentNode();
         Node2 endParagraph = (Paragraph) end.state.startNode.getParentNode();
         Container startContainer = startParagraph.getParentNode();
         Container endContainer = endParagraph.getParentNode();
         boolean trim = false;
         if (startContainer == endContainer) {
            // A boundary paragraph stays in the template when other field code lies past its
            // marker in the search direction of hasFieldCode. Two markers that have no such code
            // and sit in directly adjacent containers also keep their paragraphs.
            boolean startHasCode = hasFieldCode(start.state.endNode);
            boolean endHasCode = hasFieldCode(end.state.startNode);
            if (!startHasCode && !endHasCode && start.state.endNode.getContainer().next == end.state.startNode.getContainer()) {
               startHasCode = true;
               endHasCode = true;
            }

            if (this.context.isSimple() || !this.context.strictMode) {
               trim = true;
            }

            // Example in trimming mode: with no other field code near the markers, the paragraphs
            // holding them are left out and only the paragraphs strictly between them repeat.
            this.startNode = trim && !startHasCode ? startParagraph.nextSibling : startParagraph;
            this.endNode = trim && !endHasCode ? endParagraph.previousSibling : endParagraph;
            this.startBoundary = null;
            this.endBoundary = null;
            // In non-strict mode a kept boundary paragraph is split: content before the start
            // marker and after the end marker is kept out of the copies and reattached to the
            // first and last copies.
            if (!this.context.strictMode) {
               if (startParagraph == this.startNode) {
                  this.startBoundary = start.state.startNode.previousSibling;
               }

               if (endParagraph == this.endNode) {
                  this.endBoundary = end.state.endNode.next;
               }

               // Both markers in one paragraph: only the inline nodes between the start marker's
               // end and the end marker's start are repeated.
               if (startParagraph == endParagraph) {
                  this.startNode = start.state.endNode.next;
                  this.endNode = end.state.startNode.previousSibling;
                  this.startBoundary = null;
                  this.endBoundary = null;
               }
            }

            return;
         }

         if (startParagraph.getParentNode().getTypeCode() != 7 || endParagraph.getParentNode().getTypeCode() != 7
               || startParagraph.getParentNode().getParentNode() != endParagraph.getParentNode().getParentNode()) {
            throw new IllegalStateException(StringUtils.format("Mail merge region '{0}' is badly formed. TableStart and TableEnd should be in the same section, same table row or same table cell.", this.name));
         }

         this.endNode = this.startNode = startParagraph.getParentCell().getParentRow();
      }
   }

   public final StepResult evaluateScope(FieldState field, int mode) {
      int type;
      int skip;
      // Skipping is requested only with flag 0x10 set, for field formats outside the listed set
      // whose kind is nonzero and that FieldTypes does not exclude.
      if ((this.context.flags & 0x10) != 0 && (type = field.getFormatId()) != 23 && type != 34 && type != 36 && type != 56
            && type != 63 && type != 65 && type != 68 && type != 72 && type != 88 && type != 31 && type != 32
            && type != 6301 && type != 6302 && FieldTypes.getKind(field.getFormatId()) != 0
            && !FieldTypes.isExcluded(field.getFormatId())) {
         skip = 1;
      } else {
         skip = 0;
      }

      return new StepResult(field, mode, false, skip);
   }

   public final void advance() {
      // Steps to the next record in place, without new copies. With no records left, the region is
      // finished and resolveField(FieldState) and resolveFieldValue return null.
      if (this.rootScope.hasMore()) {
         ++this.fieldDepth;
         AbortHelper tracker = this.tracker;
         if (tracker != null) {
            tracker.abort();
         }

         Settings<ScopeLookup> cache = this.fieldCache;
         if (cache != null) {
            cache.clear();
         }

         return;
      }

      this.finished = true;
   }

   /**
    * Resolves a possibly dotted field name. Each prefix before a dot either selects the next
    * enclosing scope ("Parent", case-insensitive, only while no ordinary segment has come before
    * it) or a named child scope. Example: "Parent.Name" starts at scopes[0], parentIndex becomes
    * 1, and "Name" is looked up there. Example: "Orders.Total" descends into child "Orders"; if
    * that child has no more records the walk stops, and fieldMatched is false. The result is the
    * value found by resolveInto, with fieldMatched telling whether it matched.
    */
   public final Object resolveField(FieldRun run) {
      ScopeNode scope = this.rootScope;
      this.fieldScope = scope;
      String fullName = run.rawValue;
      if (fullName == null) {
         return null;
      }

      boolean matched = true;
      int dot = -1;
      boolean stop = false;
      boolean allowParent = true;
      int parentIndex = 0;

      // Walk the dotted prefixes of the name, descending into child scopes or "Parent" scopes.
      while (true) {
         this.fieldScope = scope;
         this.fieldName = dot == -1 ? fullName : fullName.substring(dot + 1);
         if (stop) {
            break;
         }

         int from = dot + 1;
         int indexOf = fullName.indexOf(46, from);
         if (indexOf == -1) {
            break;
         }

         String prefix = fullName.substring(0, indexOf + 0);
         Settings<ScopeLookup> cache = this.fieldCache;
         ScopeLookup lookup;
         // Cache keys are whole prefixes such as "Parent.Parent", so a cache hit must still
         // advance parentIndex or close parent lookups to keep later segments consistent.
         if (cache != null && cache.has(prefix)) {
            lookup = this.fieldCache.get(prefix);
            if (lookup != null) {
               if (lookup.fromParent) {
                  ++parentIndex;
               } else {
                  allowParent = false;
               }
            }
         } else {
            String part;
            if (dot == -1) {
               part = prefix;
            } else {
               part = prefix.substring(from);
            }

            if (allowParent && StringUtil.equalsIgnoreCase(part, "Parent")) {
               ScopeNode[] parentScopes = this.scopes;
               // More "Parent." segments than enclosing scopes store null, and the remaining name
               // is then looked up in the current scope.
               if (parentIndex < parentScopes.length) {
                  ScopeNode parentScope = parentScopes[parentIndex];
                  lookup = new ScopeLookup(parentScope, false, true);
                  ++parentIndex;
               } else {
                  lookup = null;
               }
            } else {
               ScopeNode child = scope.lookupChild(part, true);
               if (child != null) {
                  // An exhausted child scope is marked read-only, which stops the walk on the next
                  // iteration and makes the lookup unmatched.
                  boolean exhausted = !child.hasMore();
                  lookup = new ScopeLookup(child, exhausted, false);
               } else {
                  lookup = null;
               }

               allowParent = false;
            }

            if (this.fieldCache == null) {
               this.fieldCache = new Settings<>(false);
            }

            this.fieldCache.put(prefix, lookup, false);
         }

         if (lookup == null) {
            break;
         }

         scope = lookup.scope;
         stop = lookup.readOnly;
         dot = indexOf;
      }

      Ref holder = new Ref<>(null);
      // matched is never cleared, so fieldMatched is true exactly when the walk did not stop and
      // resolveInto found the name.
      this.fieldMatched = stop || !this.fieldScope.resolveInto(this.fieldName, holder) ? false : matched;
      return holder.value;
   }

   /**
    * Checks a region marker and may remove the paragraph holding it. In non-simple mode a
    * paragraph is only considered for inner markers outside strict mode; in simple mode always. A
    * paragraph whose isPlaceholder() is false is removed, except in non-strict mode when it is the
    * parent region's first or last copy and the parent's leading or trailing nodes hold field
    * code.
    */
   public final void resolveRange(FieldState marker, FieldChar fieldChar, boolean outer) {
      if (fieldChar.getContainer().getContainer() == null) {
         return;
      }

      Paragraph paragraph;
      if (!this.context.isSimple() && (outer || this.context.strictMode)) {
         paragraph = null;
      } else {
         Class<Paragraph> paragraphType = Paragraph.class;
         Container container = fieldChar.getContainer();
         paragraph = (Paragraph) (!paragraphType.isInstance(container) ? null : container);
      }

      InlineNode.checkField(marker);
      if (paragraph != null) {
         boolean hasContent = paragraph.isPlaceholder();
         boolean remove = false;
         if (!hasContent) {
            if (!this.context.strictMode) {
               MailMergeRegion parent = this.parentRegion;
               if (parent != null) {
                  if (parent.firstNode != paragraph || !anyFieldCode(parent.leadingNodes)) {
                     MailMergeRegion outerRegion = this.parentRegion;
                     if (outerRegion.lastNode != paragraph || !anyFieldCode(outerRegion.trailingNodes)) {
                        remove = true;
                     }
                  }
               } else {
                  remove = true;
               }
            } else {
               remove = true;
            }
         }

         if (remove) {
            paragraph.remove();
         }
      }
   }

   /**
    * Builds a fresh FieldRun over a merge field's start, separator and end so it can be evaluated
    * in mode 0. Removed or inactive fields give null; fields that need resolving give null unless
    * their name resolves in this region to a non-null, matched value.
    */
   public final FieldState resolveFieldState(FieldState field) {
      this.mergeStack.hasPending();
      if (field.isRemoved()) {
         return null;
      }

      MailMergeField data = FieldRun.castIfActive(field);
      if (data == null) {
         return null;
      }

      FieldRun run = new FieldRun(true);
      FieldNode start = data.getStart();
      FieldCode separator = data.getSeparator();
      ControlWord2 end = data.getEnd();
      run.state = new SelectionRange(start, separator, end);
      run.initialize();
      run.rawValue = data.getRawValue();
      // A field whose layout code has type 6302 is given kind 2.
      if (FieldTypes.typeOf(run.getLayout().code) == 6302) {
         run.kind = 2;
      }

      if (data.needsResolve()) {
         if (this.resolveField(run) == null) {
            return null;
         }

         if (!this.fieldMatched) {
            return null;
         }
      }

      return run;
   }

   public static boolean anyFieldCode(Iterable<Node2> nodes) {
      for (Node2 node : nodes) {
         if (FieldCodes.isFieldCode(node)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Walks nodes one by one from the field character, backward when its type code is 24 and
    * forward otherwise, and reports whether a field code is reached before the walk runs out.
    */
   public static boolean hasFieldCode(FieldChar fieldChar) {
      Node2 node = fieldChar;
      fieldChar.getTypeCode();
      fieldChar.getTypeCode();
      boolean backward = fieldChar.getTypeCode() == 24;

      do {
         node = node.nextNode(backward);
         if (node == null) {
            return false;
         }
      } while (!FieldCodes.isFieldCode(node));

      return true;
   }

   @Override
   public final Object resolveFieldValue(FieldState field) {
      if (this.finished) {
         return null;
      }

      if (field.getFormatId() == 59) {
         return this;
      }

      int type = field.getFormatId();
      if (type != 93 && type != 94) {
         return null;
      }

      return this.rootScope;
   }

   @Override
   public final void onNodeVisited(SlotNode slot, int phase) {
      if (!this.active) {
         return;
      }

      if (phase != 3) {
         return;
      }

      this.finishPending(slot);
   }

   public final Container getCurrentContainer() {
      Node2 node = this.currentNode;
      if (node != null) {
         return node.getParentNode();
      }

      return this.fallbackContainer;
   }

   /**
    * Copy listener that keeps a region's firstNode, lastNode, leadingNodes and trailingNodes
    * pointing at a node's replacement; it is part of the region's startListener.
    */
   public static final class NodeReplacer implements CopyOptions {
      public MailMergeRegion owner;

      public NodeReplacer(MailMergeRegion owner) {
         this.owner = owner;
      }

      @Override
      public final void replaceNode(Node2 original, Node2 replacement) {
         MailMergeRegion first = this.owner;
         if (first.firstNode == original) {
            first.firstNode = replacement;
         }

         MailMergeRegion last = this.owner;
         if (last.lastNode == original) {
            last.lastNode = replacement;
         }

         for (int index = 0; index < this.owner.leadingNodes.size(); ++index) {
            if (this.owner.leadingNodes.get(index) == original) {
               this.owner.leadingNodes.set(index, replacement);
            }
         }

         for (int index = 0; index < this.owner.trailingNodes.size(); ++index) {
            if (this.owner.trailingNodes.get(index) == original) {
               this.owner.trailingNodes.set(index, replacement);
            }
         }
      }
   }

   /**
    * Container rules for a region's nested document pass: the current insertion container always
    * counts as having a trailing node, and a slot is accepted as a frame only when its subtree
    * holds a field of format 12.
    */
   public static final class ContainerMatcher extends RtfStateList {
      public MailMergeRegion owner;

      public ContainerMatcher(MailMergeRegion owner) {
         this.owner = owner;
      }

      /**
       * Depth-first search through the slot and all its child slots.
       */
      public static boolean containsSectionBreak(SlotNode slot) {
         if (slot.host.getFormatId() == 12) {
            return true;
         }

         SlotNodeList.ChildIterator walker = new SlotNodeList.ChildIterator(slot);

         while (walker.hasNext()) {
            if (containsSectionBreak((SlotNode) walker.next())) {
               return true;
            }
         }

         return false;
      }

      @Override
      public final boolean hasTrailingNode(Paragraph paragraph) {
         if (this.owner.getCurrentContainer() == paragraph) {
            return true;
         }

         return super.hasTrailingNode(paragraph);
      }

      @Override
      public final boolean acceptsFrame(SlotNode slot) {
         if (containsSectionBreak(slot)) {
            return true;
         }

         return false;
      }
   }

   /**
    * Cached result for one name prefix: the scope reached, whether the walk must stop there (an
    * exhausted child scope), and whether it came from a "Parent." segment.
    */
   public static final class ScopeLookup {
      public ScopeNode scope;
      public boolean readOnly;
      public boolean fromParent;

      public ScopeLookup(ScopeNode scope, boolean readOnly, boolean fromParent) {
         this.scope = scope;
         this.readOnly = readOnly;
         this.fromParent = fromParent;
      }
   }
}
