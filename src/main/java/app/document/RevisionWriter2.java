/*
 * Writes a document's revisions as ODF change tracking through the shared WriterContext.
 * writeTrackedChanges emits the text:tracked-changes block with one text:changed-region per run of
 * the comment store that shouldSkip lets through, folding following runs in through
 * writeGroupedRuns. writeSingleChange, writeChangeStart and writeChangeEnd write marks inside the
 * text, starts and ends matched through the context's changeIds stack. Ids come from the context's
 * revisionCounter, and revisionMode is set around each visit of revision content, which switches
 * IdGenerator to its revision counters.
 */
package app.document;

import app.render.DateTime;
import app.render.NumberFormatter;
import app.render.StringUtils;
import app.render.XmlWriter;
import app.util.CommonUtils;

public final class RevisionWriter2 {
    public IdGenerator idGenerator;
    public WriterContext context;

    /**
     * Returns false, writing nothing, for a node without a primary mark, in revision mode, or for
     * a plain change; otherwise it returns true, also when the mark is left to the next node.
     */
    public final boolean writeSingleChange(final Node2 node) {
        if (!hasRevisionMark(node, 1) || this.context.revisionMode || isPlainChange(node)) {
            return false;
        }
        final Node2 nextNode = node.nextSibling;
        // Nothing is written here when the next node carries an equal deletion.
        boolean sharesMark = false;
        if (hasRevisionMark(nextNode, 1)) {
            // Two neighbouring GraphicFrames share a mark only when their primary revisions match
            // by author, date and width, agree on isSameKind, neither is a plain change and
            // tracking is not disabled.
            final GraphicFrame nextFrame = nextNode instanceof GraphicFrame ? (GraphicFrame) nextNode : null;
            if (nextFrame != null) {
                final GraphicFrame frame = node instanceof GraphicFrame ? (GraphicFrame) node : null;
                if (frame != null) {
                    final ItemSource nextRun = nextFrame.currentRun();
                    if (nextRun != null) {
                        final ItemSource currentRun = frame.currentRun();
                        SizedTextRun nextRevision;
                        SizedTextRun revision;
                        if (currentRun != null && (nextRevision = nextRun.getPrimaryChild()) != null
                                && (revision = currentRun.getPrimaryChild()) != null
                                && equalsRevision(nextRevision, revision)
                                && isSameKind(nextNode, nextRevision) == isSameKind(node, revision)
                                && !isPlainChange(nextNode) && !isPlainChange(node)
                                && !this.context.trackingDisabled) {
                            sharesMark = true;
                        }
                    }
                }
            }
        }
        if (sharesMark) {
            return true;
        }
        this.context.writer.openTag("text:change");
        final OdfWriter odfWriter = this.context.writer;
        odfWriter.writeAttribute("text:change-id", this.nextChangeId());
        odfWriter.writeString("/>", false);
        return true;
    }

    /**
     * Only a GraphicFrame with a current run has marks: n 1 asks for a primary child, n 0 for a
     * secondary child with no primary one, so a node holding both counts only for 1; any other n
     * gives false.
     */
    public static boolean hasRevisionMark(final Node2 layoutNode, final int n) {
        final GraphicFrame graphicFrame = layoutNode instanceof GraphicFrame ? (GraphicFrame) layoutNode : null;
        if (graphicFrame != null) {
            final ItemSource currentRun = graphicFrame.currentRun();
            if (currentRun == null) {
                return false;
            }
            if (n == 1) {
                return currentRun.getPrimaryChild() != null;
            }
            if (n == 0) {
                return currentRun.getSecondaryChild() != null && currentRun.getPrimaryChild() == null;
            }
        }
        return false;
    }

    /**
     * Raises the counter first, so after a reset to 0 the first id ends in _1.
     */
    public final String nextChangeId() {
        ++this.context.revisionCounter;
        return StringUtils.format("R_{0}_{1}", this.context.revisionPrefix, this.context.revisionCounter);
    }

    public RevisionWriter2(final WriterContext context, final IdGenerator idGenerator) {
        this.context = context;
        this.idGenerator = idGenerator;
    }

    /**
     * Extends a region begun by the run at index n with the runs after it and returns the index of
     * the last run taken; e.g. called with n 4, a run at 5 passing every test and a run at 6
     * failing one, it returns 5.
     */
    public final int writeGroupedRuns(final RevisionRun revisionRun, int n, final ListScope list) {
        final CommentStore commentStore = this.context.document.getCommentStore();
        Container owner = ownerOf(revisionRun);
        RevisionRun previousRun = revisionRun;
        while (n < commentStore.getCount() - 1) {
            // When the next two entries share a node, the first is passed over and the second
            // becomes the candidate.
            if (isMergeable(commentStore, n + 1)) {
                ++n;
            }
            final int n2 = n + 1;
            final RevisionRun nextRun = commentStore.get(n2);
            final Container nextOwner = ownerOf(nextRun);
            // The candidate run is checked each round, against its own owner.
            if (this.shouldSkip(nextRun, nextOwner, list)) {
                return n;
            }
            final Node2 node = previousRun.getNode();
            if (node.previousSibling instanceof TextNode && hasRevisionMark(node, 1) && hasRevisionMark(node.previousSibling, 1)) {
                return n;
            }
            final Node2 nextRunNode = nextRun.getNode();
            final Node2 followingNode = nextRunNode.nextSibling;
            final FieldCode fieldCode = followingNode instanceof FieldCode ? (FieldCode) followingNode : null;
            if (fieldCode != null && FileOpener.isSupported(fieldCode.code) && hasRevisionMark(nextRunNode, 1) && hasRevisionMark(followingNode, 1)) {
                return n;
            }
            final Node2 node2 = nextRun.getNode();
            if (node2.nextSibling instanceof ElementNode && hasRevisionMark(node2, 1) && hasRevisionMark(node2.nextSibling, 1)) {
                return n;
            }
            // Grouping goes on only while the candidate's next sibling is a GraphicFrame whose
            // current run has a primary or secondary child.
            final Node2 frameCandidate = nextRun.getNode().nextSibling;
            final GraphicFrame graphicFrame = frameCandidate instanceof GraphicFrame ? (GraphicFrame) frameCandidate : null;
            if (!(graphicFrame != null && graphicFrame.currentRun() != null && (graphicFrame.currentRun().getSecondaryChild() != null || graphicFrame.currentRun().getPrimaryChild() != null))) {
                return n;
            }
            // For a supported kind, the owner must match the previous run's owner and the kind the
            // first run's; when both runs carry the same mark, author and date must match the
            // first run's too.
            if (!isUnsupportedRevision(nextRun)) {
                final boolean bothSecondary = hasRevisionMark(revisionRun.getNode(), 0) && hasRevisionMark(nextRun.getNode(), 0);
                final boolean bothPrimary = hasRevisionMark(revisionRun.getNode(), 1) && hasRevisionMark(nextRun.getNode(), 1);
                boolean authorOrDateDiffers = true;
                // authorOrDateDiffers stays true unless both author and date match.
                if (StringUtils.areEqual(nextRun.info.author, revisionRun.info.author)) {
                    if (DateTime.isSameDate(nextRun.info.date, revisionRun.info.date)) {
                        authorOrDateDiffers = false;
                    }
                }
                if (nextOwner != owner || nextRun.kind != revisionRun.kind || (authorOrDateDiffers && (bothSecondary || bothPrimary))) {
                    return n;
                }
            }
            // Only a run with a primary mark that isDeletedStructural does not flag has its node
            // written, in revision mode, inside the open region.
            if (hasRevisionMark(nextRun.getNode(), 1) && !isDeletedStructural(nextRun)) {
                this.context.revisionMode = true;
                nextRun.getNode().accept(this.context);
                this.context.revisionMode = false;
            }
            n = n2;
            previousRun = nextRun;
            owner = nextOwner;
        }
        return n;
    }

    /**
     * Returns true for a run that gets no region: with a ListRevision the owner's list must be
     * that list, the owner's being in a list must agree with the inline context, an ElementNode
     * needs a pairing neighbour, and unsupported kinds, plain changes, isDeletedStructural runs
     * and ShapeNodes are skipped.
     */
    public final boolean shouldSkip(final RevisionRun revisionRun, final Container containerNode3, final ListScope list) {
        final Node2 cast = revisionRun.getNode();
        final boolean inList = WriterContext.isInList(containerNode3);
        if (WriterContext.getListFor(containerNode3) != list && list instanceof ListRevision) {
            return true;
        }
        if (containerNode3 != null) {
            if (this.context.isInlineContext() ^ inList) {
                return true;
            }
        }
        if (cast instanceof ElementNode) {
            if (!isSameRevisionPair(cast, cast.nextSibling) && !isSameRevisionPair(cast, cast.previousSibling)) {
                return true;
            }
        }
        if (isUnsupportedRevision(revisionRun)) {
            return true;
        }
        if (isPlainChange(cast)) {
            return true;
        }
        if (isDeletedStructural(revisionRun)) {
            return true;
        }
        if (cast instanceof ShapeNode) {
            return true;
        }
        // Kind 3 has returned true above, so this test decides on visible alone: an invisible run
        // is skipped.
        return !(revisionRun.kind != 3 && revisionRun.visible);
    }

    /**
     * Writes nothing unless boldHeadings is set or some run would get a region; the counter is set
     * to 0 before and after, so ids in the block start from _1 and ids handed out later start from
     * _1 again.
     */
    public final void writeTrackedChanges(final ListScope list) {
        final CommentStore commentStore = this.context.document.getCommentStore();
        final CommentStore.Cursor cursor = new CommentStore.Cursor(commentStore);
        while (cursor.hasNext()) {
            final RevisionRun revisionRun = (RevisionRun)cursor.next();
            if (!isUnsupportedRevision(revisionRun)) {
                continue;
            }
            // Each run of kind 2, 3 or 4 adds a warning of type 1 naming its kind through
            // RevisionNames; such runs get no region.
            this.context.addWarning(1, StringUtils.format("RevisionType.{0} export is not supported for ODT format by Aspose.Words.", RevisionNames.NAMES.lookup(revisionRun.kind, "none")), true);
        }
        final Document2 document = this.context.document;
        final CommentStore commentStore2 = document.getCommentStore();
        boolean b = false;
        for (int i = 0; i < commentStore2.getCount(); ++i) {
            final RevisionRun revisionRun2 = commentStore2.get(i);
            // b needs a run that shouldSkip lets through and that is not the first of two entries
            // sharing a node.
            if (!this.shouldSkip(revisionRun2, ownerOf(revisionRun2), list) && !isMergeable(commentStore2, i)) {
                b = true;
                break;
            }
        }
        final DocumentOptions options = document.settings;
        // The middle term holds only when b does, so the block is written exactly when
        // boldHeadings or b is true.
        if (!(options.boldHeadings || (options.hasReferenceMarkFlag() && b) || b)) {
            return;
        }
        this.context.revisionCounter = 0;
        final OdfWriter odfWriter = this.context.writer;
        odfWriter.startElement("text:tracked-changes");
        odfWriter.writeAttributeValue("text:track-changes", this.context.document.settings.boldHeadings ? "true" : "false");
        final CommentStore commentStore3 = this.context.document.getCommentStore();
        for (int j = 0; j < commentStore3.getCount(); ++j) {
            // Two entries for the same node give one region, written from the later entry.
            if (isMergeable(commentStore3, j)) {
                ++j;
            }
            final RevisionRun revisionRun3 = commentStore3.get(j);
            if (isUnsupportedRevision(revisionRun3)) {
                continue;
            }
            final Container owner = ownerOf(revisionRun3);
            if (this.shouldSkip(revisionRun3, owner, list)) {
                continue;
            }
            final OdfWriter odfWriter2 = this.context.writer;
            final String changeId = this.nextChangeId();
            odfWriter2.startElement("text:changed-region");
            odfWriter2.writeAttributeValue("xml:id", changeId);
            odfWriter2.writeAttributeValue("text:id", changeId);
            // Kind 1 writes a text:deletion with change info and the deleted content, kind 0 a
            // text:insertion with change info only, and any other kind leaves the region empty.
            if (revisionRun3.kind == 1) {
                final OdfWriter odfWriter3 = this.context.writer;
                odfWriter3.startElement("text:deletion");
                this.writeChangeInfo(revisionRun3);
                final int listLevel = this.context.listLevel;
                // listLevel is 1 in an inline context and 4 otherwise while the content and the
                // grouped runs are written, then put back.
                this.context.listLevel = (this.context.isInlineContext() ? 1 : 4);
                this.context.revisionMode = true;
                final Paragraph picture = owner instanceof Paragraph ? (Paragraph) owner : null;
                if (picture != null) {
                    // Reset so revision table names in this paragraph count from 1.
                    this.idGenerator.revisionTableCount = 0;
                    final String frameName = this.context.formatPictureName(picture);
                    this.context.writeContent(picture, frameName);
                }
                else {
                    odfWriter3.startElement("text:p");
                }
                // For a run isDeletedStructural flags, the paragraph is written but its node is
                // not visited.
                if (!isDeletedStructural(revisionRun3)) {
                    revisionRun3.getNode().accept(this.context);
                }
                this.context.revisionMode = false;
                j = this.writeGroupedRuns(revisionRun3, j, list);
                odfWriter3.endElement(false);
                this.context.listLevel = listLevel;
                odfWriter3.endElement(false);
            }
            else if (revisionRun3.kind == 0) {
                this.context.writer.startElement("text:insertion");
                this.writeChangeInfo(revisionRun3);
                this.context.writer.endElement(false);
                j = this.writeGroupedRuns(revisionRun3, j, list);
            }
            odfWriter2.endElement(false);
        }
        odfWriter.endElement(false);
        this.context.revisionCounter = 0;
    }

    /**
     * True only when the revision's width is 1 and the node is block-level; writeSingleChange
     * needs both neighbours to agree on it.
     */
    public static boolean isSameKind(final Node2 node, final SizedTextRun revision) {
        return revision.width == 1 && isBlockLevel(node);
    }

    /**
     * For each kind 1 run that shouldSkip lets through, with the list taken from its owner, visits
     * the owner and then the run's node in revision mode and folds following runs in through
     * writeGroupedRuns; no region or change info is written.
     */
    public final void writeParagraphRevisions() {
        final CommentStore commentStore = this.context.document.getCommentStore();
        for (int i = 0; i < commentStore.getCount(); ++i) {
            if (isMergeable(commentStore, i)) {
                ++i;
            }
            final RevisionRun revisionRun = commentStore.get(i);
            final Container owner = ownerOf(revisionRun);
            final ListScope listFor = WriterContext.getListFor(owner);
            if (this.shouldSkip(revisionRun, owner, listFor)) {
                continue;
            }
            if (revisionRun.kind != 1) {
                continue;
            }
            // getChild(2) must return a SectionNode, as the cast demands; it becomes the content
            // that IdGenerator.sectionName numbers.
            this.context.currentContent = (SectionNode)owner.getChild(2);
            this.idGenerator.revisionTableCount = 0;
            this.context.revisionMode = true;
            owner.getVisitResult(this.context);
            revisionRun.getNode().accept(this.context);
            this.context.revisionMode = false;
            // The loop step moves past the last grouped run.
            i = this.writeGroupedRuns(revisionRun, i, listFor);
        }
    }

    /**
     * A supported FieldCode as the previous node, a FieldChar node or type code 25 each give true;
     * otherwise the previous node must exist and have type code 22.
     */
    public static boolean isBlockLevel(final Node2 layoutNode) {
        final int typeCode = layoutNode.getTypeCode();
        Node2 layoutNode2 = layoutNode.getPreviousSibling(false);
        boolean b = true;
        // With no previous sibling, an unlinked parent has unlink() called on it, and when it and
        // its previous sibling are Paragraphs, a GraphicFrame ending that sibling stands in as the
        // previous node; a linked parent gives false unless a true case below applies.
        if (layoutNode2 == null) {
            final Node2 parentNode = layoutNode.getParentNode();
            final Node2 parentSibling = parentNode.getPreviousSibling(false);
            final Container containerNode3 = parentSibling instanceof Container ? (Container) parentSibling : null;
            final Node2 layoutNode3 = parentNode;
            if (layoutNode3.isLinked()) {
                b = false;
            }
            else {
                layoutNode3.unlink();
                b = true;
            }
            if (b && layoutNode3 instanceof Paragraph && containerNode3 instanceof Paragraph) {
                final Node2 lastChild = containerNode3.lastChild;
                if (lastChild instanceof GraphicFrame) {
                    layoutNode2 = lastChild;
                }
            }
        }
        if (layoutNode2 instanceof FieldCode && FileOpener.isSupported(((FieldCode)layoutNode2).code)) {
            return true;
        }
        if (layoutNode instanceof FieldChar) {
            return true;
        }
        if (typeCode != 25) {
            if (layoutNode2 != null) {
                if (layoutNode2.getTypeCode() != 22) {
                    b = false;
                }
            }
            else {
                b = false;
            }
            return b;
        }
        return true;
    }

    /**
     * True only when both nodes are GraphicFrames other than ShapeNode whose current runs each
     * have a secondary child and no primary one, the two secondary revisions being equal by
     * author, date and width.
     */
    public static boolean isSameRevisionPair(final Node2 node, final Node2 node2) {
        if (!hasRevisionMark(node2, 0)) {
            return false;
        }
        final GraphicFrame graphicFrame = node instanceof GraphicFrame ? (GraphicFrame) node : null;
        if (graphicFrame == null) {
            return false;
        }
        final GraphicFrame graphicFrame2 = node2 instanceof GraphicFrame ? (GraphicFrame) node2 : null;
        if (graphicFrame2 == null) {
            return false;
        }
        final ItemSource currentRun = graphicFrame.currentRun();
        if (currentRun == null) {
            return false;
        }
        final ItemSource currentRun2 = graphicFrame2.currentRun();
        if (currentRun2 == null) {
            return false;
        }
        final SizedTextRun secondaryChild = currentRun.getSecondaryChild();
        if (secondaryChild == null) {
            return false;
        }
        final SizedTextRun secondaryChild2 = currentRun2.getSecondaryChild();
        if (secondaryChild2 == null) {
            return false;
        }
        return equalsRevision(secondaryChild, secondaryChild2) && !(node instanceof ShapeNode) && !(node2 instanceof ShapeNode) && currentRun.getPrimaryChild() == null;
    }

    public static boolean isPlainChange(final Node2 layoutNode) {
        final boolean property;
        if (layoutNode instanceof ParagraphBase) {
            if (layoutNode.getLength() == 1 && (StringUtils.areEqual(layoutNode.getName(), Flags3.FLAG_H) || StringUtils.areEqual(layoutNode.getName(), Flags3.FLAG_L))) {
                property = true;
            }
            else {
                property = false;
            }
        }
        else {
            property = false;
        }
        return property;
    }

    /**
     * True when entry n is not the last and shares its node, by reference, with entry n + 1,
     * neither being of an unsupported kind; e.g. entries 2 and 3 for one node make it true for 2.
     */
    public static boolean isMergeable(final CommentStore list, final int n) {
        return n < list.getCount() - 1 && list.get(n + 1).getNode() == list.get(n).getNode() && !isUnsupportedRevision(list.get(n + 1)) && !isUnsupportedRevision(list.get(n));
    }

    public static boolean equalsRevision(final SizedTextRun first, final SizedTextRun second) {
        return StringUtils.areEqual(first.author, second.author) && DateTime.isSameDate(first.date, second.date) && first.width == second.width;
    }

    /**
     * isBlockLevel, with its unlink step, runs only for kind 1.
     */
    public static boolean isDeletedStructural(final RevisionRun revisionRun) {
        return revisionRun.kind == 1 && isBlockLevel(revisionRun.getNode());
    }

    /**
     * Kinds 2, 3 and 4 get a warning and no region; 0, 1 and any other kind pass.
     */
    public static boolean isUnsupportedRevision(final RevisionRun revisionRun) {
        final int kind = revisionRun.kind;
        return kind == 2 || kind == 4 || kind == 3;
    }

    public final void writeChangeInfo(final RevisionRun revisionRun) {
        final OdfWriter odfWriter = this.context.writer;
        odfWriter.startElement("office:change-info");
        CommonUtils.configurePreferences(odfWriter, "dc:creator", revisionRun.info.author, false);
        final String formatDateIso = NumberFormatter.formatDateIso(revisionRun.info.date);
        odfWriter.startElement("dc:date");
        odfWriter.writeText(formatDateIso);
        odfWriter.endElement(false);
        odfWriter.endElement(false);
    }

    /**
     * A run whose node is itself a Container owns itself; any other node's parent is the owner.
     */
    public static Container ownerOf(final RevisionRun revisionRun) {
        final Node2 node = revisionRun.getNode();
        final Container owner = node instanceof Container ? (Container) node : null;
        return owner == null ? revisionRun.getNode().getParentNode() : owner;
    }

    /**
     * Pushes the new id onto changeIds for writeChangeEnd to pop, so starts and ends must nest,
     * each end closing the latest open start.
     */
    public final void writeChangeStart(final Node2 node) {
        // No start for a node without a secondary-only mark or whose next sibling pairs with it;
        // an ElementNode must also pair with its previous sibling.
        if (this.isChangeMarkSkipped(node) || isSameRevisionPair(node.nextSibling, node)) {
            return;
        }
        if (node instanceof ElementNode && !isSameRevisionPair(node, node.previousSibling)) {
            return;
        }
        final String changeId = this.nextChangeId();
        this.context.changeIds.push(changeId);
        this.context.writer.openTag("text:change-start");
        final OdfWriter odfWriter = this.context.writer;
        odfWriter.writeAttribute("text:change-id", changeId);
        odfWriter.writeString("/>", false);
    }

    /**
     * Skips any node without a secondary-only mark and, in revision mode, one whose current run is
     * collapsed and which has the run flag; the ParagraphBase casts then need the node to be one.
     */
    public final boolean isChangeMarkSkipped(final Node2 layoutNode) {
        if (!hasRevisionMark(layoutNode, 0)) {
            return true;
        }
        if (this.context.revisionMode && ((ParagraphBase)layoutNode).currentRun().isCollapsed() && ((ParagraphBase)layoutNode).hasRunFlag()) {
            return true;
        }
        return false;
    }

    /**
     * Mirrors writeChangeStart with the neighbours swapped: a node pairing with its previous
     * sibling is skipped, and an ElementNode must pair with its next sibling.
     */
    public final void writeChangeEnd(final Node2 node) {
        if (this.isChangeMarkSkipped(node) || isSameRevisionPair(node, node.previousSibling)) {
            return;
        }
        if (node instanceof ElementNode && !isSameRevisionPair(node.nextSibling, node)) {
            return;
        }
        this.context.writer.openTag("text:change-end");
        final OdfWriter odfWriter = this.context.writer;
        odfWriter.writeAttribute("text:change-id", this.context.changeIds.pop());
        odfWriter.writeString("/>", false);
    }
}
