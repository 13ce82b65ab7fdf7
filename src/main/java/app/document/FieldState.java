package app.document;

/**
 * Manages the state and logic of document fields.
 * Represents an interactive element within the text flow.
 */
public class FieldState {
    public SelectionRange state;

    public FieldFormatter formatter;

    public SegmentSet segmentSet;

    public SlotNode dependencyTree;

    public Paragraph ownerDocument;

    public Paragraph secondaryDocument;

    public SwitchParser layoutCache;

    public FieldState() {
    }

    public FieldState(SelectionRange state) {
        this.state = state;
    }

    /**
     * Gets the separator node of this field, resolving it again when the end node's flag disagrees.
     * @return The separator node, or null if there is none.
     */
    public FieldCode getCachedResult() {
        // The end node's keepSpacing flag decides whether a separator exists. middleNode is
        // re-resolved from the start node, or cleared, to match that flag.
        boolean hasSep = this.state.middleNode != null;
        if (hasSep != this.state.endNode.keepSpacing) {
            if (this.state.endNode.keepSpacing) {
                this.state.middleNode = app.document.SelectionRange.create(this.state.startNode).middleNode;
            } else {
                this.state.middleNode = null;
            }
        }

        return this.state.middleNode;
    }

    /**
     * Inserts a separator node before the end node if this field has none.
     */
    public final void setResultOnce(boolean keepResult) {
        // Does nothing when a separator already exists, so repeated calls insert only one.
        if (this.hasValue()) {
            return;
        }

        // Unless keepResult is set, a field whose type has separator kind 0 cannot get a result.
        if (!keepResult && FileOpener.getSeparatorKind(this.getFormatId()) == 0) {
            throw new IllegalStateException("Cannot set result of a field that does not have a separator.");
        }

        FieldCode result = new FieldCode(this.state.endNode.getOwnerDocument(), new DocProperties(), this.state.startNode.fieldType);
        this.state.endNode.getParentNode().insertChild(result, this.state.endNode, false);

        this.state.middleNode = result;
        // The flag must follow middleNode; if it were left false, the next getCachedResult would
        // clear the new separator.
        this.state.endNode.keepSpacing = true;
    }

    /**
     * Creates a part to represent this field in the scene graph.
     * @return The represented part.
     */
    public LoadResult createPart() {
        LoadResult ch = null;

        // Requires an update in progress, because dependencyTree is dereferenced here. Returns
        // null when the resolver gives no value.
        DocumentContext formatter = this.dependencyTree.getRoot();
        BoolValue p = formatter.valueResolver.resolve(this);
        if (p != null) {
            ch = new HyperlinkBlock(this, p);
        }

        return ch;
    }

    public void setDocumentOrder(Action action) {
    }

    /**
     * Gets the end node of this field.
     * @return The resulting node.
     */
    public ControlWord2 getValueRef() {
        return this.state.endNode;
    }

    /**
     * Gets the start node of this field.
     * @return The resulting node.
     */
    public FieldNode getDocumentRef() {
        return this.state.startNode;
    }

    /**
     * Gets the type ID stored on the start node of this field.
     * @return The type ID of this field.
     */
    public int getFormatId() {
        return this.state.startNode.fieldType;
    }

    /**
     * Gets the formatter, creating it on first use.
     * @return the formatter.
     */
    public FieldFormatter getFormatter() {
        if (this.formatter != null) {
            return this.formatter;
        } else {
            return this.formatter = new FieldFormatter(this);
        }
    }

    /**
     * Gets a value indicating whether this field has a separator, parses without error and has option 54 set.
     * @return true if all of these hold.
     */
    public boolean isExpandable() {
        // The separator check runs first, so a field without a separator never triggers a rebuild
        // through getLayout.
        if (FileOpener.getSeparatorKind(this.getFormatId()) == 0) {
            return false;
        }

        if ((this.getLayout().errorMessage != null) == true) {
            return false;
        }

        return this.getFormatter().getOptions().contains((int) (54)) == true;
    }

    public boolean isTrivial() {
        return false;
    }

    /**
     * Gets a value indicating whether an update of this field is in progress.
     * @return true while the field is being updated.
     */
    public final boolean isUpdating() {
        // dependencyTree doubles as the update flag, and clearUpdate nulls it.
        return this.dependencyTree != null;
    }

    /**
     * Gets a value indicating whether the start node of this field is read only.
     * @return true if the start node is read only.
     */
    public boolean isReadOnly() {
        return this.state.startNode.readOnly;
    }

    /**
     * Gets a value indicating whether the start or end node of this field has no parent.
     * @return true if either node has no parent.
     */
    public final boolean isDetached() {
        return this.state.startNode.getParentNode() == null || this.state.endNode.getParentNode() == null;
    }

    public final boolean hasValue() {
        return this.getCachedResult() != null;
    }

    /**
     * Gets a value indicating whether the start node has property 4 set.
     * @return true if property 4 is set on the start node.
     */
    public final boolean hasFieldPrefix() {
        return this.state.startNode.getProperty(4) != null;
    }

    /**
     * Gets a value indicating whether this (complex) field should be treated as another type of field.
     * @return 3 if it should, otherwise 0.
     */
    public int getPartKind() {
        if (FileOpener.isSpecialKind(this.getFormatId())) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * Gets a custom range for this field; none by default.
     * @return null.
     */
    public Event getRangeSpec() {
        return null;
    }

    /**
     * Gets the title of this field.
     * @return the title of this field.
     */
    public String getTitle() {
        return null;
    }

    public int parseFormat(app.document.Action action) {
        throw new UnsupportedOperationException();
    }

    public ContentNode getNote() {
        return null;
    }

    public final boolean hasLayout() {
        return this.layoutCache != null;
    }

    /**
     * The layout is built on first use, and rebuild replaces it.
     */
    public final app.document.SwitchParser getLayout() {
        if (hasLayout() == false) {
            this.rebuild();
        }

        return this.layoutCache;
    }

    public int getEffectiveIndex() {
        if (this.getLayout().useAlternateIndex) {
            return this.getLayout().alternateIndex;
        }

        return this.getLayout().primaryIndex;
    }

    public final void ensureLayout() {
        if (this.hasLayout()) {
            return;
        }

        this.rebuild();
    }

    public void rebuild() {
        // Reset the dependency nodes before parsing again
        if (this.isUpdating()) {
          app.document.SlotNode bookmark = this.dependencyTree;
          bookmark.dirty = FileOpener.needsUpdate(bookmark.host.getFormatId());
          if (bookmark.hasChildren()) {
              app.document.SlotNodeList.ChildIterator iterator = new app.document.SlotNodeList.ChildIterator(bookmark);
              while (iterator.hasNext()) {
                  app.document.SlotNode item = (app.document.SlotNode)iterator.next();
                  // Owners are cleared before the parser is built. Any child whose owner is still
                  // null after the parse is detached below.
                  item.owner = null;
                  item.detached = item.horizontal;
              }
          }
        }

        this.layoutCache = new app.document.SwitchParser(this);

        if (this.isUpdating()) {
            app.document.SlotNode parent = this.dependencyTree;

            parent.next = null;
            if (parent.hasChildren()) {
                app.document.SlotNodeList.ChildIterator iterator = new app.document.SlotNodeList.ChildIterator(parent);
                while (iterator.hasNext()) {
                    app.document.SlotNode item = (app.document.SlotNode)iterator.next();
                    // Children marked SENTINEL get a NodeReleaser for the host field.
                    if (item.owner == app.document.SlotNode.SENTINEL) {
                        item.owner = new app.document.SlotNode.NodeReleaser(parent.host);
                    }

                    if (item.owner == null) {
                        SlotNodeList.detach(item);
                    }
                }
            }

            // Propagate to the ancestors unless the root is locked
            if (app.document.SlotNode.rootOf(parent.parent).locked == false) {
                app.document.SlotNode ch = parent;
                // Walks every ancestor up to the root, recomputing its dirty flag from its own
                // field type and pushing the state to its children.
                do {
                    ch = ch.getParentNode();
                    if (ch == null) {
                        break;
                    }

                    ch.dirty = FileOpener.needsUpdate(ch.host.getFormatId());
                    if (ch.hasChildren()) {
                        app.document.SlotNodeList.ChildIterator iterator = new app.document.SlotNodeList.ChildIterator(ch);
                        while (iterator.hasNext()) {
                            ch.propagateDirty((app.document.SlotNode)iterator.next());
                        }
                    }
                } while (true);
            }
        }
    }

    public final String getDisplayString(boolean fullText) {
        if (this.hasValue()) {
            // Without a separator the displayed text is empty.
            return TextExtractor.extractFragment(this.getCachedResult(), false, this.state.endNode, false, fullText);
        } else {
            return "";
        }
    }

    /**
     * Removes a part of this field.
     * @param kind 0 for the whole field, 1 for its result.
     */
    public final void removeRange(int kind) {
        // Kind 1 does nothing when there is no result, and any kind other than 0 or 1 throws.
        switch (kind) {
            case 0:
                RangeRemover.remove(this.state.startNode, false, this.state.getLastNode(), false, 1);
                break;
            case 1:
                if (this.hasValue()) {
                    RangeRemover.remove(this.getCachedResult(), false, this.state.endNode, false, FileOpener.getResultKind(this));
                }
                break;
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Gets the range this field spans.
     * @param kind 0 for the whole field, 1 for its result.
     * @return The range of.
     */
    public final Event getRangeOf(int kind) {
        // A detached field returns EMPTY before kind is checked, so an invalid kind only throws on
        // an attached field.
        if (this.isDetached()) {
            return Event.EMPTY;
        }

        switch (kind) {
            case 0:
                return new Event(this.state.startNode, false, this.state.getLastNode(), false);
            case 1:
                if (this.hasValue()) {
                    return new Event(this.getCachedResult(), false, this.state.endNode, false);
                } else {
                    return Event.EMPTY;
                }
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Gets a value indicating whether the result of this field contains anything besides its boundary nodes.
     * @return true if the result has content.
     */
    public final boolean hasResultContent() {
        Event range = this.getRangeOf(1);
        if (range.isEmpty()) {
            return false;
        }

        NodeIterator3 iterator = new NodeIterator3(range);
        while (iterator.hasNext()) {
            Node2 node = iterator.nextNode();
            // The boundary nodes are excluded, and the first node with any length ends the scan.
            if (range.start.node != node && range.end.node != node) {
                int length;
                // Nodes of type 21 count by their text length
                if (node.getNodeType() != 21) {
                    // Other nodes count as 1 unless they are range markers, which hold no content.
                    length = WordMlWriter.isTextContainerKind(node.getNodeType()) ? 0 : 1;
                } else {
                    node.getText();
                    length = node.getText().length();
                }

                if (length > 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Gets the range between the start and end nodes of this field.
     * @return the range between the start and end nodes.
     */
    public final Event getSecondaryRange() {
        if (this.isDetached()) {
            return Event.EMPTY;
        }

        return new Event(this.state.startNode, true, this.state.endNode, true);
    }

    public String getPlainText() {
        return this.getDisplayString(false);
    }

    public String getDisplayText() {
        return this.state.serialize(true);
    }

    /**
     * Sets the nodes this field spans.
     */
    public void init(FieldNode start, FieldCode r, ControlWord2 specified) {
        this.state = new SelectionRange(start, r, specified);
    }


    /**
     * Starts the emulation of an update operation.
     */
    public void beginUpdate() {
        // Updates do not nest, so a second beginUpdate before clearUpdate throws.
        if (this.isUpdating()) {
            throw new IllegalStateException("The field is being updated already.");
        }

        app.document.DocumentContext.startUpdate(this, null);
    }


    /**
     * Ends the emulation of an update operation.
     */
    public void clearUpdate() {
        this.dependencyTree = null;
    }

    /**
     * segmentSet exists only for expandable fields, and the paragraph copies are taken only then.
     * A copy is not cleared when its node has no paragraph.
     */
    public final void resetUpdates() {
        // Initialize the update system.
        this.segmentSet = isExpandable() == true ?
                new SegmentSet(this) :
                null;

        if (segmentSet != null) {
            // Keep copies of the paragraphs around the separator and end nodes.
            if (getCachedResult() != null && getCachedResult().getParentParagraph() != null) {
                ownerDocument = (Paragraph)getCachedResult().getParentParagraph().copyNode(false);
            }
            if (state.endNode != null && state.endNode.getParentParagraph() != null) {
                secondaryDocument = (Paragraph)state.endNode.getParentParagraph().copyNode(false);
            }
        }
    }

    /**
     * Sets the value of this field.
     */
    public void setText(String text) {
        // setResultOnce runs before resetUpdates so that a separator exists when its paragraph is
        // copied, and it throws for types with separator kind 0. segmentSet is released only after
        // the value is stored.
        java.util.Objects.requireNonNull(text, "value");

        // Create the field's result.
        this.setResultOnce(false);

        // Reset the update system.
        this.resetUpdates();

        // Store the field value.
        (new TextBlockCommand(this, text)).execute();

        // Release the update system.
        this.segmentSet = null;
    }

    /** The switches of this field's code. */
    public final FieldSwitch.Set getSwitches() {
        return new FieldSwitch.Set(getLayout());
    }

    /**
     * The result this field builds from its code as new nodes, outside the document; null for a
     * field type that builds none (its result is what the update writes).
     */
    public Event buildResult() {
        return null;
    }

    public final DocumentContext getDocFormatter() {
        // Valid only while updating, because dependencyTree is dereferenced.
        return this.dependencyTree.getRoot();
    }

}
