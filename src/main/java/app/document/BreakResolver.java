/*
 * Works out where and how a box breaks at a text offset, storing the chosen node in node and an
 * integer break code in breakType for the caller to read after resolveBreak returns. Boxes of kind
 * 32 go through a LineBreaker3, and its result is classified by span bounds, breakability tests
 * and style codes. Every other box is treated as a Container2: its offset is clamped by BreakInfos
 * and the code comes from XmlUtil.chooseLayoutMode. The breaker field is created on first use and
 * kept for later calls.
 */
package app.document;

public final class BreakResolver {
    /**
     * Set on every call: to the node returned by breakLines on the kind-32 path, otherwise to the
     * container or to the sibling found by the forward scan.
     */
    public ContainerBox node;
    public int breakType;
    /**
     * Null until the first kind-32 box is resolved, then reused by every later call.
     */
    public LineBreaker3 breaker;

    public final void resolveBreak(ContainerBox box, int offset, boolean fromShapeNode) {
        // Default result, kept whenever no branch below assigns a code, e.g. an offset before
        // spanStart on a complete container.
        int code = 3;
        // Only kind 32 takes this path; every other box is cast to Container2 further down, so it
        // must be one.
        if (box.getKind() == 32) {
            Container4 ov = (Container4) box;
            if (this.breaker == null) {
                this.breaker = new LineBreaker3();
            }
            boolean keepFloat = ImageDecoder.isBreakable(ov, fromShapeNode);
            LineResult vv = this.breaker.breakLines(ov, offset, keepFloat);
            this.node = vv.node;
            // A nonzero code from breakLines is used as is, and an empty container gives 0; only
            // otherwise is the node classified below.
            if (vv.code != 0) {
                this.breakType = vv.code;
            } else if (!ov.hasContent()) {
                this.breakType = 0;
            } else {
                int breakCode;
                Node2 current = this.node;
                // The node from breakLines is cast unchecked, so breakLines must return a
                // Container4 here.
                Container4 ov2 = (Container4) current;
                // Offset relative to the node returned by breakLines, e.g. offset = 50 with node offset
                // 42 gives 8.
                int relativeOffset = offset - current.offset;
                if (ov2 != null) {
                    ov2.hasContent();
                }
                // Classification runs only when the first child is kind 16 or cannot be wrapped;
                // any other first child gives 6.
                if (ov2.getFirstChild().getKind() == 16 || !ov2.canWrap(ov2.getFirstChild())) {
                    if (ov2.spanStart <= relativeOffset) {
                        // Inside [spanStart, spanEnd] a break code other than 1 is used directly;
                        // past spanEnd, or when that code is 1, the style code decides.
                        if (ov2.spanEnd >= relativeOffset && (breakCode = ImageDecoder.getBreakCode(ov2)) != 1) {
                            code = breakCode;
                        } else {
                            switch (ov2.getStyleSet().getCode()) {
                                // Style code 10528 is rejected outright.
                                case 10528:
                                    throw new IllegalStateException();
                                case 21537:
                                    // A flagged node with an empty source value gets 7 when its
                                    // parent is a complete Container4 and 4 otherwise; any other
                                    // node gets 1.
                                    if (ov2.isFlagged() && ov2.getSourceNode().isEmptyValue()) {
                                        ContainerBox parent = ov2.getParentNode();
                                        Container4 parentContainer = Container4.class.isInstance(parent) ? (Container4) parent : null;
                                        if (parentContainer != null && parentContainer.isComplete()) {
                                            code = 7;
                                        } else {
                                            code = 4;
                                        }
                                    } else {
                                        code = 1;
                                    }
                                    break;
                                case 21577:
                                case 21586:
                                case 21595:
                                case 21639:
                                    code = 2;
                                    break;
                                case 21779:
                                    // An empty source value leaves the default 3.
                                    if (!ov2.getSourceNode().isEmptyValue()) {
                                        code = 1;
                                    }
                                    break;
                                case 21788:
                                    if (ov2.getSourceNode().isEmptyValue()) {
                                        code = 4;
                                    } else {
                                        code = 1;
                                    }
                                    break;
                                case 21857:
                                case 21858:
                                case 21859:
                                case 21860:
                                case 21861:
                                    if (ov2.getSourceNode().isEmptyValue() || ov2.hasFlag()) {
                                        code = 2;
                                    } else {
                                        code = 1;
                                    }
                                    break;
                                default:
                                    code = 1;
                                    break;
                            }
                        }
                    } else if (!ov2.isComplete()) {
                        if (ov2.isMixed()) {
                            // 5 needs a positive relative offset plus breakable and wrapping;
                            // otherwise 4, unless the resolved style code is 21779, which keeps 3.
                            if (!(relativeOffset <= 0) && ImageDecoder.isBreakable(ov2, fromShapeNode) && ImageDecoder.isWrapping(ov2)) {
                                code = 5;
                            } else if (21779 != ov2.resolveStyle(true, true).getCode()) {
                                code = 4;
                            }
                        } else if (!ImageDecoder.isBreakable(ov2, fromShapeNode)) {
                            // Not breakable: a break code other than 1 wins, then a flagged node
                            // gives 4, else 3 remains.
                            breakCode = ImageDecoder.getBreakCode(ov2);
                            if (breakCode != 1) {
                                code = breakCode;
                            } else if (ov2.isFlagged()) {
                                code = 4;
                            }
                        } else {
                            code = 5;
                        }
                    }
                } else {
                    code = 6;
                }
                this.breakType = code;
            }
            // Returning here keeps a kind-32 box out of the Container2 cast below.
            return;
        }
        Container2 container = (Container2) box;
        this.node = container;
        BreakInfo info = BreakInfos.compute(container);
        // A fixed break gets 9 and skips the offset logic.
        if (info.isFixed) {
            this.breakType = 9;
        } else {
            // The offset is clamped to the computed limit, e.g. offset = 80 with limit 60 gives 60.
            int min = Math.min(offset, info.limit);
            Container2 start;
            // Only an auto container with no previous sibling scans forward; otherwise start and
            // node stay the container itself.
            if (container.getProps().isAuto() && container.getPrevious() == null) {
                // advance to the first node that fits within the limit or ends the line
                for (start = container; start.offset > min && !start.isLastInLine(); start = (Container2) start.getNextSibling()) {
                }
                this.node = start;
            } else {
                start = container;
            }
            // The offset passed is relative to the chosen start node, e.g. clamped offset 60 with
            // start offset 42 gives 18.
            int layoutMode = this.breakType = XmlUtil.chooseLayoutMode(start, min - this.node.offset, fromShapeNode);
            // When the scan moved past the container, a layout mode of 1 is replaced by 3.
            if (this.node != container && layoutMode == 1) {
                this.breakType = 3;
            }
            if (!container.getProps().isAuto() && this.breakType == 5) {
                // For a non-auto container with code 5, every BlockBox on each line of the owner
                // LayoutRun, up to the end line, gets the value of the item at its stored index;
                // owner must be a LayoutRun.
                for (LayoutLine line = (LayoutLine) ((LayoutRun) container.owner).firstNode; line != null && !line.isEnd(); line = (LayoutLine) line.next) {
                    for (BlockBox l = (BlockBox) line.firstChild; l != null; l = (BlockBox) l.next) {
                        ExtraInfo ds = l.getExtraInfo(false);
                        if (ds != null && ds.getItems().getCount() > 0) {
                            int g = ds.getIndex();
                            ds.setValue(ds.getItems().get(g).value);
                        }
                    }
                }
            }
        }
    }
}
