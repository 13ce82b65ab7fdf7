/*
 * Lays out a run of consecutive lines, starting at a given line, and returns the line to resume
 * from together with a status code. breakLines follows next links from group to group. Each group
 * goes either through a LineFitter2, which searches downward for bands of free segments and places
 * lines into them, or through a FloatLayout. The rtl field chooses between the two, and its value
 * carries over between calls. After each group, element handlers may refuse the lines, in which
 * case a resume line is returned with status 3 or 5. Otherwise the walk stops at a paragraph end,
 * at a null line, or at most two groups after one ends past the limit.
 */
package app.document;

import app.render.GraphicsUtils;
import app.render.ThousandthsRect;

public final class LineBreaker3 {
   /**
    * Selects the layout path inside breakLines: true sends a line through the LineFitter2 segment
    * search, false sends it through FloatLayout. It is reassigned only when the first line's style
    * is absolute or relative, so otherwise the previous call's value stays in effect.
    */
   public boolean rtl;
   /**
    * Created on first need and reused across calls. Its node and bounds fields are overwritten for
    * every line it lays out.
    */
   public LineFitter2 fitter;
   /**
    * Created on first need and used for every laid-out line while rtl is false.
    */
   public FloatLayout floatLayout;

   /**
    * Returns the resume line and a status. Status 0 is a normal end, returning restart. Status 3
    * means a handler refused, no restart point existed and noReset was false. Status 5 covers the
    * other refusals, and the line is reattached to its owner first. limit is compared with each
    * group's top plus extent to count the remaining passes.
    */
   public final LineResult breakLines(Container4 first, int limit, boolean noReset) {
      Container4 line = first;
      // Brings the first line up to date before its style, extent and container are read below.
      first.update();
      boolean useFitter;
      // Absolute style takes the fitter path unless the owner kind is not 16 and the numbering
      // state is positive. An owner of kind 16 always takes the fitter path here.
      if(first.getStyleInfo().isAbsolute()) {
         if(first.getOwner().getKind() != 16) {
            if(!first.getStyleInfo().isAbsolute()) {
               first.getStyleInfo();
            }

            if(XmlUtil.getNumberingState(first) > 0) {
               useFitter = false;
            } else {
               useFitter = true;
            }
         } else {
            useFitter = true;
         }

         this.rtl = useFitter;
      } else if(first.getStyleInfo().isRelative()) {
         if(first.getOwner().getKind() != 16) {
            useFitter = false;
         } else {
            useFitter = true;
         }

         this.rtl = useFitter;
      }

      // maxTop caps where groups may start. For a simple first line with its extent set, the cap
      // is the container height when that height is positive; otherwise it is unbounded. Once a
      // group's last line starts below the cap, maxTop becomes -1.
      int maxTop = Integer.MAX_VALUE;
      if(first.extent != Integer.MIN_VALUE && first.isSimple()) {
         Container container = first.getContainer();
         if(container != null) {
            int containerHeight = container.height;
            if(containerHeight > 0) {
               maxTop = containerHeight;
            }
         }
      }

      // pass stays 0 until a group ends below limit, then rises by one per group. restart holds
      // the last line of each group handled while pass was 0. last is the final line of the
      // current group.
      int pass = 0;
      Container4 restart = null;
      Container4 last = null;
      int status;
      while(true) {
         // At most two groups follow the one that crosses limit. The crossing group raises pass to
         // 1, the next to 2 and the next to 3, and 3 fails this test.
         if(line != null && pass <= 2) {
            line.setOwner(first.getOwner());
            // After the cap is passed, lines are not laid out: each one is placed directly under
            // the previous group and pinned. last is already set here, because maxTop only becomes
            // -1 after a group has been handled.
            if(maxTop <= 0 && line.extent != Integer.MIN_VALUE) {
               line.top = last.getBottom();
               line.setPinned(true);
               last = line;
            } else {
               // A fixed line keeps its position and only becomes the new last line.
               if(line.fixed) {
                  last = line;
               } else {
                  int oldBottom;
                  // oldBottom and oldLastRun keep the state from before layout. The frame is then
                  // invalidated only when the bottom or the final run actually changes.
                  if(line.top != Integer.MIN_VALUE && line.height != Integer.MIN_VALUE) {
                     oldBottom = line.getBottom();
                  } else {
                     oldBottom = Integer.MIN_VALUE;
                  }

                  BoxItem2 oldLastRun = (BoxItem2)line.getLastLine().lastChild;
                  // Fitter path: lay the line out once, then search downward from its top for a
                  // band whose free segments hold the line and its continuation lines.
                  if(this.rtl) {
                     if(this.fitter == null) {
                        this.fitter = new LineFitter2();
                     }

                     LineFitter2 lineFitter = this.fitter;
                     lineFitter.node = line;
                     boolean simple = line.isSimple();
                     LayoutNode fitNode = lineFitter.node;
                     // Simple lines are bounded by their owner and the others by the frame one
                     // level up. The bottom of these bounds is used later for the page overflow
                     // test.
                     lineFitter.bounds = simple ? ((InlineNode)fitNode.getOwner()).getBounds(false) : ((FrameNode)fitNode.getAncestor(1)).getBounds(false);
                     Container4 startLine = lineFitter.node;
                     // Clears the stretch and overflow flags left by an earlier fitting. It then
                     // does a plain layout with no segment start, which gives the line's natural
                     // top and height.
                     startLine.stretch = false;
                     startLine.overflowed = false;
                     lineFitter.engine.layout(startLine, Integer.MIN_VALUE);
                     // Fitting runs only when update reports a change; otherwise the plain layout
                     // stands. startTop records the top the search begins from.
                     if(lineFitter.node.update()) {
                        Container4 placedLine = lineFitter.node;
                        placedLine.startTop = placedLine.top;
                        if(!ExtraInfo.shouldSkip(line)) {
                           long offset;
                           if(lineFitter.node.isSimple()) {
                              offset = 0L;
                           } else {
                              offset = lineFitter.node.getOwner().getOffset();
                           }

                           // the low half of the offset is horizontal, the high half vertical
                           int offsetX = (int)offset;
                           // The search area starts at the owner's shifted left and top. Its width
                           // is never negative, and its height of 1073741823 lets any position
                           // below it be tried.
                           int areaLeft = lineFitter.node.getOwner().getLeft() + offsetX;
                           int areaTop = lineFitter.node.getOwner().getTop() + (int)(offset >> 32);
                           int areaWidth = Math.max(0, lineFitter.node.getOwner().getInnerWidth());
                           ThousandthsRect area = new ThousandthsRect(areaLeft, areaTop, areaWidth, 1073741823);
                           // A zero-width owner leaves nothing to fit into, so the line keeps its
                           // plain layout.
                           if(area.width > 0) {
                              Container4 topLine = lineFitter.node;
                              // The search starts at the line's own top. step is the line's
                              // height, at least 1, and is the grid used later to move down. A
                              // collapsed line asks for a band only 1 high.
                              int position = topLine.top;
                              int step = topLine.height;
                              if(step <= 0) {
                                 step = 1;
                              }

                              boolean collapsed = line.isCollapsed();
                              int lineHeight;
                              if(collapsed) {
                                 lineHeight = 1;
                              } else {
                                 lineHeight = step;
                              }

                              // The first candidate decides whether fitting runs at all.
                              // noSegments records whether that candidate offered any segment; the
                              // collapsed-line case at the end uses it.
                              BreakCandidate candidate = lineFitter.findCandidate(position, lineHeight, lineHeight - 1, offset, area);
                              if(LineFitter2.isValid(candidate, area.width)) {
                                 boolean noSegments = candidate.segments.size() == 0;
                                 LayoutNode checkNode = lineFitter.node;
                                 LayoutNode previous;
                                 boolean stacked;
                                 // This applies when the line is not split and the previous line's
                                 // box item has type 21513. The code takes the tallest of the
                                 // preceding lines back to their parent, at least the parent's
                                 // height and at least 1, and tests a band that tall just above
                                 // this line. If that band is valid, stacked is set: the search
                                 // starts at the first candidate's nextTop, and blocked attempts
                                 // are skipped instead of filled.
                                 if(!checkNode.isSplit() && (previous = checkNode.previous) != null && ((Container4)previous).getBoxItem().getType() == 21513) {
                                    Container4 previousLine = (Container4)checkNode.previous;
                                    Container parent = previousLine.getParentContainer();
                                    int maxHeight = Math.max(parent.height, 1);
                                    for(; previousLine != parent; previousLine = (Container4)previousLine.previous) {
                                       maxHeight = Math.max(maxHeight, previousLine.height);
                                    }

                                    stacked = LineFitter2.isValid(lineFitter.findCandidate(checkNode.top - maxHeight, maxHeight, maxHeight - 1, offset, area), area.width);
                                 } else {
                                    stacked = false;
                                 }

                                 if(stacked) {
                                    position = candidate.nextTop;
                                 }

                                 boolean retried = false;
                                 // Outer loop: one position per turn. After each failure it moves
                                 // down, until the position reaches the area height.
                                 do {
                                    int required = lineHeight;
                                    int minHeight = 0;
                                    boolean fits = false;
                                    BreakCandidate attempt;
                                    do {
                                       attempt = lineFitter.findCandidate(position, required, minHeight, offset, area);
                                       // With stacked set, a blocked attempt is not filled. The
                                       // position jumps to its nextTop, and since minHeight is
                                       // unchanged the inner loop repeats.
                                       if(!stacked || !attempt.isBlocked()) {
                                          // checkRuns turns on the word and run checks after each
                                          // placement. It applies when the attempt is valid and it
                                          // has several segments, is extended, or the settings are
                                          // compact.
                                          boolean checkRuns = LineFitter2.isValid(attempt, area.width) && (attempt.segments.size() > 1 || attempt.extended || lineFitter.node.getSettings().isCompact());
                                          Container4 firstLine = lineFitter.node;
                                          // available is the owner width left after both indents
                                          // of the first line. When available is zero or less,
                                          // noRoom lets a segment be used even when its computed
                                          // width is not positive.
                                          int startIndent = LineMetrics.getStartIndent(firstLine);
                                          int indents = ((InlineNode)firstLine.element).getEndIndent() + startIndent;
                                          int available = firstLine.getOwner().getInnerWidth() - indents;
                                          boolean noRoom = available <= 0;
                                          int stop = attempt.segments.size();
                                          int direction;
                                          int index;
                                          // Right-to-left lines fill segments from last to first,
                                          // so the first line takes the rightmost segment.
                                          if(firstLine.isRightToLeft()) {
                                             index = attempt.segments.size() - 1;
                                             stop = -1;
                                             direction = -1;
                                          } else {
                                             direction = 1;
                                             index = 0;
                                          }

                                          // place the lines one by one into the free segments
                                          Container4 current = firstLine;
                                          // Each segment receives at most the current line.
                                          // Placing a line advances current. A skipped segment, or
                                          // a continue after a rejected placement, leaves current
                                          // unchanged for the next segment.
                                          for(; current != null && index != stop; index += direction) {
                                             LineSegment segment = attempt.segments.get(index);
                                             int segmentStart = segment.start;
                                             // A positioned line keeps its own left. Otherwise, a
                                             // segment at or left of the owner's left edge starts
                                             // at that edge plus the line's leading indent, which
                                             // is the end indent for right-to-left lines. A
                                             // segment further right is adjusted by adjustStart
                                             // for left-to-right lines. For right-to-left lines it
                                             // is raised to at least the indented start, unless
                                             // the settings are fixed.
                                             if(current.isPositioned()) {
                                                segmentStart = current.left;
                                             } else {
                                                int lineIndent;
                                                if(current.isRightToLeft()) {
                                                   lineIndent = ((InlineNode)current.element).getEndIndent();
                                                } else {
                                                   lineIndent = LineMetrics.getStartIndent(current);
                                                }

                                                int indentedStart = current.getOwner().getLeft() + lineIndent;
                                                if(segmentStart <= current.getOwner().getLeft()) {
                                                   segmentStart = indentedStart;
                                                } else if(!current.isRightToLeft()) {
                                                   segmentStart = LineFitter2.adjustStart(current, segmentStart, current.getOwner().getLeft());
                                                } else if(!current.getSettings().isFixed()) {
                                                   segmentStart = Math.max(segmentStart, indentedStart);
                                                }
                                             }

                                             boolean wholeLine;
                                             // wholeLine is false in compact settings. Otherwise
                                             // it is true when the first run is a break, or is
                                             // marked while the mode is non-zero. Any other line
                                             // needs a prefix, and its first non-skippable run
                                             // must be the box item itself, or be at most 1 wide,
                                             // not a wrapped float box and directly followed by
                                             // the box item.
                                             if(!current.getSettings().isCompact()) {
                                                if((!current.hasContent() || !current.getFirstRun(true, true).isMarked() || current.getSettings().mode == 0) && !CodeRanges.isBreak(current.getFirstRun(true, true).getType())) {
                                                   if(!current.hasPrefix()) {
                                                      wholeLine = false;
                                                   } else {
                                                      BoxItem2 boxItem = current.getBoxItem();
                                                      if(CodeRanges.isBreak(boxItem.getType()) && boxItem.getType() != 21514) {
                                                         boxItem.getType();
                                                      }

                                                      BoxItem2 run;
                                                      for(run = current.getFirstRun(true, true); run.isSkippable(); run = RangeCursor.nextVisible((BoxItem2)run.next)) {
                                                      }

                                                      run.getOwner();
                                                      if(run != boxItem && (run.getInnerWidth() > 1 || run.getType() == 25604 && ((FloatBox)run).isWrapped() || RangeCursor.nextVisible((BoxItem2)run.next) != boxItem)) {
                                                         wholeLine = false;
                                                      } else {
                                                         wholeLine = true;
                                                      }
                                                   }
                                                } else {
                                                   wholeLine = true;
                                                }
                                             } else {
                                                wholeLine = false;
                                             }

                                             // forced puts the line into this segment whatever its
                                             // width. It applies to whole lines, and to a
                                             // single-segment attempt outside compact settings.
                                             boolean single = attempt.segments.size() == 1 && !current.getSettings().isCompact();
                                             boolean forced = wholeLine || single;
                                             // The variable named tooNarrow is true when the start
                                             // lies before the segment end. Stretching is allowed
                                             // only when it is false, for a whole line in an
                                             // attempt of kind 1.
                                             boolean tooNarrow = segmentStart < segment.end;
                                             current.stretch = !tooNarrow && wholeLine && attempt.kind == 1;
                                             // Example: with a start of 1200 and computeEnd
                                             // returning 4800, lineWidth is 3600.
                                             int segmentEnd = LineFitter2.computeEnd(firstLine, segment.end);
                                             int lineWidth = segmentEnd - segmentStart;
                                             // An unforced line uses a segment only when the start
                                             // lies before the segment end and either the width is
                                             // positive or the owner has no room.
                                             if(forced || tooNarrow && (lineWidth > 0 || noRoom)) {
                                                boolean blocked = attempt.isBlocked();
                                                boolean overflow;
                                                // Only a blocked attempt whose line starts with a
                                                // run of type 9217 or 25604 can overflow. The run's
                                                // measured width is compared with the line width,
                                                // which compact settings also cap at available.
                                                if(blocked) {
                                                   BoxItem2 floatRun = current.getFirstRun(true, true);
                                                   if(floatRun.getType() == 9217 || floatRun.getType() == 25604) {
                                                      int runWidth = floatRun.measure(0);
                                                      int room = current.getSettings().isCompact() ? Math.min(lineWidth, available) : lineWidth;
                                                      current.getSettings();
                                                      overflow = runWidth > room;
                                                      // A forced line is still placed. First a required
                                                      // width is recorded, unless the segment touches the
                                                      // owner's edge or the run is a float box placed
                                                      // neither left nor right. The width is the distance
                                                      // to the segment edge, plus 9 points for the last
                                                      // segment in reading order on a non-simple line, and
                                                      // at least 1. Example: end 7000, start 4000 gives
                                                      // 3000.
                                                      if(overflow && forced) {
                                                         LineSegment edgeSegment = attempt.segments.get(index);
                                                         // For an owner of kind 2 with a right-to-left line,
                                                         // the edge is a segment start of 0. Otherwise it is
                                                         // a segment end equal to the owner's right.
                                                         boolean atEdge = current.getOwner().getKind() == 2 && current.isRightToLeft() ? edgeSegment.start == 0 : edgeSegment.end == current.getOwner().getRight();
                                                         current.getOwner();
                                                         BoxItem2 startRun = current.getFirstRun(true, true);
                                                         int runType = startRun.getType();
                                                         boolean inline;
                                                         if(runType == 25604) {
                                                            FloatBox box = (FloatBox)startRun;
                                                            box.getAnchor().refresh();
                                                            box.getAnchor().refresh();
                                                            LayoutNode boxLine = (Container4)box.getOwner();
                                                            int kind = boxLine.getOwner().getKind();
                                                            boolean below;
                                                            // In an owner of kind 2, a float box whose bottom
                                                            // passes the frame's bottom edge, taken relative to
                                                            // the owner's y, counts as below. A box that is
                                                            // below counts as neither left nor right.
                                                            if(kind == 2) {
                                                               int bottom = ((FrameNode)boxLine.getAncestor(1)).getBottomEdge(false) - boxLine.getOwner().getY();
                                                               int boxY = box.getY();
                                                               below = box.getHeight() + boxY > bottom;
                                                            } else {
                                                               below = false;
                                                            }

                                                            // Inside placement rules out the left case only for
                                                            // simple lines.
                                                            boolean leftFloat = box.placement.isLeft() && (!current.isSimple() || !box.placement.isInside()) && !below;
                                                            boolean rightFloat = box.placement.isRight() && !below;
                                                            inline = !leftFloat && !rightFloat;
                                                         } else {
                                                            inline = false;
                                                         }

                                                         if(!atEdge && !inline) {
                                                            int requiredWidth;
                                                            if(current.isRightToLeft()) {
                                                               requiredWidth = LineFitter2.computeEnd(current, edgeSegment.end) - edgeSegment.start;
                                                            } else {
                                                               requiredWidth = edgeSegment.end - segmentStart;
                                                            }

                                                            if((current.isRightToLeft() ? index == 0 : index == attempt.segments.size() - 1) && !current.isSimple()) {
                                                               requiredWidth = GraphicsUtils.pointsToUnits(9.0D) + requiredWidth;
                                                            }

                                                            if(requiredWidth <= 0) {
                                                               requiredWidth = 1;
                                                            }

                                                            current.setRequiredWidth(requiredWidth);
                                                         }

                                                         // Because of this reset, only an unforced overflow
                                                         // skips the segment.
                                                         overflow = false;
                                                      }
                                                   } else {
                                                      overflow = false;
                                                   }
                                                } else {
                                                   overflow = false;
                                                }

                                                if(!overflow) {
                                                   // measuring is set only for the length of this
                                                   // layout call.
                                                   current.measuring = true;
                                                   // A segment with no positive width still gets a
                                                   // width of 1. A right-to-left line then starts at
                                                   // the smaller of the adjusted and raw segment ends.
                                                   if(lineWidth <= 0) {
                                                      if(current.isRightToLeft()) {
                                                         segmentStart = Math.min(segmentEnd, segment.end);
                                                      }

                                                      lineWidth = 1;
                                                   }

                                                   current.left = segmentStart;
                                                   current.width = lineWidth;
                                                   // Compact settings lay out from offset 0, others
                                                   // from the segment start. The line takes the
                                                   // attempt's top, not the search position.
                                                   int layoutStart = current.getSettings().isCompact() ? 0 : segment.start;
                                                   current.top = attempt.top;
                                                   lineFitter.engine.layout(current, layoutStart);
                                                   current.measuring = false;
                                                   current.update();
                                                   // Each of the three checks below rejects this
                                                   // placement: it unpins the line and tries it in the
                                                   // next segment.
                                                   if(checkRuns) {
                                                      // a word must not be split between two segments
                                                      BoxItem2 lastRun = (BoxItem2)current.lastChild;
                                                      char lastChar;
                                                      BoxItem2 nextRun;
                                                      boolean joined;
                                                      // The placement is rejected when the last run is a
                                                      // word run without separation that is not of type
                                                      // 9752 and does not end in a hyphen, en dash or em
                                                      // dash, and the next visible run is also an
                                                      // unseparated word run.
                                                      if(CharRanges.isWordChar(lastRun.getType()) && !lastRun.isSeparated() && (lastChar = lastRun.getText().charAt(lastRun.getText().length() - 1)) != '-' && lastChar != '\u2013' && lastChar != '\u2014' && lastRun.getType() != 9752 && CharRanges.isWordChar((nextRun = RangeCursor.nextVisible((BoxItem2)lastRun.next)).getType()) && !nextRun.isSeparated()) {
                                                         joined = true;
                                                      } else {
                                                         joined = false;
                                                      }

                                                      if(joined) {
                                                         current.setPinned(false);
                                                         continue;
                                                      }

                                                      BoxItem2 firstRun = RangeCursor.nextVisible((BoxItem2)current.firstChild);
                                                      boolean split;
                                                      // A first run of type 12803 rejects the placement
                                                      // when, in compact settings, it reaches past the
                                                      // line width. It also rejects it when its following
                                                      // run is anchored and belongs to another line. With
                                                      // no following run there is no rejection.
                                                      if(firstRun.getType() == 12803) {
                                                         BoxItem2 followingRun = RangeCursor.nextVisible((BoxItem2)firstRun.next);
                                                         if(followingRun != null) {
                                                            boolean otherLine = (Container4)firstRun.getOwner() != (Container4)followingRun.getOwner();
                                                            boolean anchored = followingRun.isAnchored();
                                                            split = current.getSettings().isCompact() && firstRun.getRight() > current.width || otherLine && anchored;
                                                         } else {
                                                            split = false;
                                                         }
                                                      } else {
                                                         split = false;
                                                      }

                                                      if(split) {
                                                         current.setPinned(false);
                                                         continue;
                                                      }

                                                      boolean tooWide;
                                                      decided: {
                                                         search: {
                                                            // In compact settings, subtype-5121 runs at the
                                                            // start are skipped. The first other run, or the run
                                                            // before it when that run is not anchored, must end
                                                            // within the line width. If only subtype-5121 runs
                                                            // remain, the placement stands.
                                                            if(current.getSettings().isCompact()) {
                                                               BoxItem2 scan = RangeCursor.nextVisible((BoxItem2)current.firstChild);
                                                               if(scan.getSubType() == 5121) {
                                                                  do {
                                                                     scan = RangeCursor.nextVisible((BoxItem2)scan.next);
                                                                     if(scan == null) {
                                                                        break search;
                                                                     }
                                                                  } while(scan.getSubType() == 5121);

                                                                  if(!scan.isAnchored()) {
                                                                     scan = (BoxItem2)scan.previous;
                                                                  }

                                                                  if(scan.getEnd() > current.width) {
                                                                     tooWide = true;
                                                                     break decided;
                                                                  }
                                                               }
                                                            }
                                                         }

                                                         tooWide = false;
                                                      }

                                                      if(tooWide) {
                                                         current.setPinned(false);
                                                         continue;
                                                      }
                                                   }

                                                   // A trailing run of type 21514 ends the sequence
                                                   // only in compact settings; any other trailing break
                                                   // always ends it. The line advances either way, so
                                                   // after a paragraph end no more segments are filled.
                                                   boolean paragraphEnd = ((BoxItem2)current.lastChild).getType() == 21514 ? current.getSettings().isCompact() : CodeRanges.isBreak(((BoxItem2)current.lastChild).getType());
                                                   current = (Container4)current.next;
                                                   if(paragraphEnd) {
                                                      break;
                                                   }
                                                }
                                             }
                                          }

                                          // usedHeight is -1 when no line was placed; otherwise it
                                          // is the tallest placed line. The walk moves firstLine
                                          // forward to current, so afterwards firstLine no longer
                                          // points at the first line.
                                          int usedHeight;
                                          if(firstLine == current) {
                                             usedHeight = -1;
                                          } else {
                                             usedHeight = 0;
                                             for(; firstLine != current; firstLine = (Container4)firstLine.next) {
                                                usedHeight = Math.max(usedHeight, firstLine.height);
                                             }
                                          }

                                          int nextRequired;
                                          // Lines taller than required force a retry at the same
                                          // position with the larger height, unless the line is
                                          // collapsed.
                                          if(usedHeight > required && !collapsed) {
                                             attempt.segments.size();
                                             fits = false;
                                             nextRequired = usedHeight;
                                          } else {
                                             // Placed lines fit when none is taller than the
                                             // attempt's band. A collapsed line fits whenever a
                                             // line was placed.
                                             fits = usedHeight >= 0 && (usedHeight <= attempt.height || collapsed);
                                             if(fits) {
                                                int lineBottom = position + usedHeight;
                                                Container4 fittedLine = lineFitter.node;
                                                // This applies outside compact settings, in an owner
                                                // of kind 2, when the rules allow overflow and the
                                                // first run is not a paragraph end. A fitted line
                                                // whose bottom passes the bounds bottom then moves
                                                // one unit below it. Example: bounds bottom 10000,
                                                // owner y 2000, position 7900, height 200 gives 8100
                                                // > 8000, so top becomes 8001.
                                                if(!fittedLine.getSettings().isCompact() && fittedLine.getOwner().getKind() == 2) {
                                                   int pageBottom = lineFitter.bounds.getBottom() - fittedLine.getOwner().getY();
                                                   if(lineBottom > pageBottom && LineRules.allowsOverflow(fittedLine, true) && !CharRanges.isParagraphEnd(fittedLine.getFirstRun(true, true).getType())) {
                                                      pageBottom++;
                                                      fittedLine.top = pageBottom;
                                                   }
                                                }
                                             } else {
                                                // A failed fit clears the recorded required width.
                                                // In compact settings startTop is set to this
                                                // position only the first time; otherwise it is set
                                                // each time segments were offered.
                                                lineFitter.node.setRequiredWidth(0);
                                                if(lineFitter.node.getSettings().isCompact() ? !retried : attempt.segments.size() > 0) {
                                                   lineFitter.node.startTop = position;
                                                   retried = true;
                                                }
                                             }

                                             nextRequired = required;
                                          }

                                          // Every line from the node through its last line is
                                          // unpinned before the next attempt.
                                          if(!fits) {
                                             Container4 resetLine = lineFitter.node;
                                             Container4 lastLine = resetLine.getLastLine();
                                             for(; resetLine != lastLine; resetLine = (Container4)resetLine.next) {
                                                resetLine.setPinned(false);
                                             }

                                             lastLine.setPinned(false);
                                          }

                                          // minHeight rises to this attempt's height, and the
                                          // inner loop ends once it reaches required.
                                          minHeight = attempt.height;
                                          required = nextRequired;
                                       } else {
                                          position = attempt.nextTop;
                                       }
                                    } while(minHeight < required && !fits);

                                    if(fits) {
                                       break;
                                    }

                                    // With no fit at this position, the line is marked overflowed
                                    // and the search moves down.
                                    Container4 overflowLine = lineFitter.node;
                                    overflowLine.overflowed = true;
                                    boolean compactOnly = !attempt.extended && overflowLine.getSettings().isCompact();
                                    // With at most one segment, or a compact line in an attempt
                                    // that is not extended, the position jumps straight to
                                    // nextTop.
                                    if(attempt.segments.size() <= 1 || compactOnly) {
                                       position = attempt.nextTop;
                                    } else {
                                       // move down to the next multiple of the line step
                                       int distance = attempt.nextTop - position;
                                       // Example: position 100, nextTop 130, step 12 gives a
                                       // distance of 30, which is 2 whole steps plus a remainder,
                                       // so 3 steps and a new position of 136.
                                       int steps = distance / step;
                                       if(distance % step != 0) {
                                          steps++;
                                       }

                                       position = steps * step + position;
                                    }
                                 } while(position < 1073741823);

                                 // Reaching the area height without a fit pins the node wherever
                                 // the last placement left it.
                                 if(position >= 1073741823) {
                                    lineFitter.node.setPinned(true);
                                 }

                                 // A collapsed line gets height 1 when its first candidate had no
                                 // segments, the settings are not compact and its first run has
                                 // type 21858.
                                 if(collapsed && noSegments && !line.getSettings().isCompact() && line.getFirstRun(true, true).getType() == 21858) {
                                    line.height = 1;
                                 }
                              }
                           }
                        }
                     }
                  } else {
                     // Non-fitter path: a single layout call with no segment start.
                     if(this.floatLayout == null) {
                        this.floatLayout = new FloatLayout();
                     }

                     this.floatLayout.layout(line, Integer.MIN_VALUE);
                  }

                  // A line that reports no update skips the frame check.
                  boolean updated = line.update();
                  // last becomes the final line of the group this line heads. The handler check,
                  // the maxTop test and the step to the next group all use it.
                  last = line.getLastLine();
                  if(updated) {
                     // The frame is invalidated only when the group's bottom moved or the group
                     // now ends in a different run. A frame that is missing or already invalid is
                     // left alone.
                     if(line.getBottom() != oldBottom || oldLastRun != (BoxItem2)last.lastChild) {
                        LayoutNode frame = ((InlineNode)last.getOwner()).findFrame(last);
                        if(frame != null && frame.isValid()) {
                           frame.invalidate(3);
                        }
                     }
                  }
               }

               // Once a group's last line starts below maxTop, every following line is stacked
               // without layout.
               if(last.top > maxTop) {
                  maxTop = -1;
               }
            }

            boolean rejected;
            // When content attributes are present, each line of the group asks its element's
            // handler to accept its owner's range. The first refusal stops the check.
            if(line.getAttributes().content != null) {
               rejected = false;
               for(Container4 check = line; check != (Container4)last.next; check = (Container4)check.next) {
                  IndexRange2 range = IndexRange2.of((InlineNode)check.getOwner());
                  rejected = !check.element.handler.accepts(range, check);
                  if(rejected) {
                     line.getOwner();
                     break;
                  }
               }
            } else {
               rejected = false;
            }

            if(rejected) {
               boolean compact = first.getSettings().isCompact();
               Container4 restartLine = first;
               Container4 resumeLine;
               // Outside compact settings, layout resumes from the element's first line when that
               // line is in the same owner and not split.
               if(!compact && (resumeLine = ((InlineNode)first.element).firstLine).getOwner() == first.getOwner() && !resumeLine.isSplit()) {
                  line = resumeLine;
               } else if(restart == null) {
                  // This branch runs when no earlier group set a restart point. Unless noReset is
                  // set, each active float box among the runs from the first line's first child
                  // through the group's last run is prepared if needed and marked dirty. The first
                  // line is then returned with status 3.
                  if(!noReset) {
                     BoxItem2 stopRun = (BoxItem2)((BoxItem2)last.lastChild).next;
                     LayoutNode node = first.firstChild;
                     while(true) {
                        BoxItem2 run = (BoxItem2)node;
                        if(run == stopRun) {
                           break;
                        }

                        if(run.getType() == 25604) {
                           FloatBox clearing = FloatBox.of(run);
                           if(clearing != null && clearing.isActive()) {
                              if(!clearing.isReady()) {
                                 clearing.prepare();
                              }

                              clearing.dirty = true;
                           }
                        }

                        node = run.next;
                     }

                     line = restartLine;
                     status = 3;
                     break;
                  }

                  line = restartLine;
               }

               // Status 5 returns one of three lines: the element's first line, the first line
               // under noReset, or the current line when an earlier group set restart.
               status = 5;
               break;
            }

            // restart advances with each group until one crosses limit, so it ends as the last
            // line of that crossing group.
            if(pass <= 0) {
               restart = last;
            }

            if(pass > 0 || last.top + last.extent > limit) {
               ++pass;
            }

            // The walk goes on to the line after the group unless the group ends a paragraph. In
            // that case it returns restart with status 0.
            if(!CharRanges.isParagraphEnd(last.getBoxItem().getType())) {
               line = (Container4)last.next;
               continue;
            }

            line = restart;
         } else {
            line = restart;
         }

         status = 0;
         break;
      }

      // Only status 5 reattaches the returned line to its owner before returning.
      if(status == 5) {
         line.reattach(line.getOwner());
      }

      return new LineResult(line, status);
   }
}
