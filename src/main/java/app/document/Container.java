package app.document;

import java.util.Iterator;
import app.render.OrderedSet;

/**
 * Represents a container node in the document tree.
 * 
 * Containers keep their child nodes in a linked list and provide the edit methods to insert/remove children.
 */
public abstract class Container<T extends Node2> extends Node2 implements Visitable, Iterable<T>
{
  // The reference to the first child node.
  public Node2 firstChild;
  // The reference to the last child node.
  public Node2 lastChild;
  // The node stored by setCachedNext.
  public Node2 cachedNext;

  /**
   * Constructs a new {@code Container} object.
   */
  public Container()
  {
  }

  /**
   * Constructs a new {@code Container} object.
   * 
   * @param factory Reference to a document.
   */
  public Container(BaseNode2 factory)
  {
    super(factory);
  }

  /**
   * Returns this instance.
   * 
   * @return This container.
   */
  @Override
  @Deprecated
  public Container<T> getSelf()
  {
    return this;
  }

  /**
   * Inserts the specified node relative to the reference node.
   * 
   * @param newChild The node to be inserted.
   * @param refChild The reference node. Can be {@code null} to insert at the top/bottom.
   * @param insertAfter If {@code true}; insert the node after the reference node, or first if it is {@code null}.
   *  Else insert it before the reference node, or last if it is {@code null}.
   * 
   * @return The node that was inserted.
   */
  public final Node2 insertChild(Node2 newChild, Node2 refChild, boolean insertAfter)
  {
    if (refChild != null && refChild.getParent() != this)
      throw new IllegalArgumentException("The reference node is not a child of this node.");

    if (newChild == null)
      throw new IllegalArgumentException("Cannot insert a null node.");

    if (newChild == this)
      throw new IllegalArgumentException("Cannot add a node to self.");

    // Rejecting an ancestor keeps the tree free of cycles.
    if (isAncestor(newChild))
      throw new IllegalArgumentException("The newChild is an ancestor of this node.");

    if (newChild == refChild)
      throw new IllegalArgumentException("Cannot add a node before/after itself.");

    var document = getDocument();

    if (newChild.getDocument() != document)
      throw new IllegalArgumentException("The newChild was created from a different document than the one that created this node.");

    // Node type 37 is inserted without asking acceptsChild.
    if (newChild.getNodeType() != 37 && !acceptsChild(newChild))
      throw new IllegalArgumentException("Cannot insert a node of this type at this location.");

    // The old parent and next sibling are read before detaching, because removal clears the node's
    // links; both are needed later to put a copy back at the old position.
    var previousParentNode = newChild.getParent();
    var nextSiblingNode = newChild.nextSibling;

    if (previousParentNode != null)
    {
      // Detaching passes preserveId true, so the header/footer field marking in removeChild is
      // skipped during a move.
      document.beginScope(0); try { previousParentNode.removeChild(newChild, true); } finally { document.endScope(0); }
    }

    // The change is recorded after the node leaves its old parent; applyRecord runs before
    // relinking and finishChange after the parent is set.
    var redoChange = document.recordChange(newChild, null, this, 0);

    if (redoChange != null)
      document.applyRecord(redoChange);

    // In an empty list the node becomes both first and last; refChild and insertAfter have no
    // effect.
    if (lastChild == null)
    {
      newChild.previousSibling = null;
      newChild.nextSibling = null;

      firstChild = newChild;
      lastChild = newChild;
    }
    else if (insertAfter)
    {
      if (refChild != null)
      {
        var nextRefNode = refChild.nextSibling;

        newChild.previousSibling = refChild;
        newChild.nextSibling = nextRefNode;
        refChild.nextSibling = newChild;

        // When the reference node was last, the new node becomes the last child.
        if (nextRefNode == null)
          lastChild = newChild;
        else
          nextRefNode.previousSibling = newChild;
      }
      else
      {
        // Inserting after a null reference places the node first; the first child's previous link
        // is expected to be null, so firstChild moves to the new node.
        var firstRefNode = firstChild;
        var prevRefNode = firstRefNode.previousSibling;

        newChild.previousSibling = prevRefNode;
        newChild.nextSibling = firstRefNode;
        firstRefNode.previousSibling = newChild;

        if (prevRefNode != null)
          prevRefNode.nextSibling = newChild;
        else
          firstChild = newChild;
      }
    }
    else
    {
      if (refChild == null)
      {
        // Inserting before a null reference appends; when the old last child has no next node,
        // lastChild moves to the new node.
        var lastRefNode = lastChild;
        var nextRefNode = lastRefNode.nextSibling;

        newChild.previousSibling = lastRefNode;
        newChild.nextSibling = nextRefNode;
        lastRefNode.nextSibling = newChild;

        if (nextRefNode == null)
          lastChild = newChild;
        else
          nextRefNode.previousSibling = newChild;
      }
      else
      {
        var prevRefNode = refChild.previousSibling;

        newChild.previousSibling = prevRefNode;
        newChild.nextSibling = refChild;
        refChild.previousSibling = newChild;

        // When the reference node was first, the new node becomes the first child.
        if (prevRefNode != null)
          prevRefNode.nextSibling = newChild;
        else
          firstChild = newChild;
      }
    }

    newChild.parent = this;

    if (redoChange != null)
      document.finishChange(redoChange);

    if (document.isTracking())
    {
      if (previousParentNode != null && previousParentNode.getDocument() == newChild.getDocument())
      {
        if (newChild.getDocument().isEmpty())
        {
          var prevSpanNode = XmlUtil.findFirstSpanNode(newChild, false);
          var prevTableNode = XmlUtil.findContainerNode(newChild, false);

          Node2 nextRefNode = nextSiblingNode != null ? nextSiblingNode : previousParentNode;
          Node2 nextSpanNode;

          // When the moved node was last in its old parent and that parent still has children, the
          // search starts from the parent's remaining last child with the flag set; otherwise it
          // starts from the old next sibling or the parent itself.
          if (nextSiblingNode != null || (nextSpanNode = previousParentNode.lastChild) == null)
            nextSpanNode = XmlUtil.findFirstSpanNode(nextRefNode, false);
          else
            nextSpanNode = XmlUtil.findFirstSpanNode(nextSpanNode, true);

          var nextTableNode = XmlUtil.findContainerNode(nextRefNode, true);

          // Move-to range start (15) after the new position, move-from range start (13) after the old.
          var nextShapeNode = (RangeDetails)(prevSpanNode instanceof RevisionStart ? prevSpanNode : null);
          if (nextShapeNode == null)
            nextShapeNode = (RangeDetails)(prevTableNode instanceof RevisionStart ? prevTableNode : null);

          var prevChartNode = (RangeDetails)(nextSpanNode instanceof RevisionEnd ? nextSpanNode : null);
          if (prevChartNode == null)
            prevChartNode = (RangeDetails)(nextTableNode instanceof RevisionEnd ? nextTableNode : null);

          // Move-to range end (16) after the new position, move-from range end (14) after the old.
          var nextLabelNode = (ArrowRunShape)(prevSpanNode instanceof ArrowRunShape ? prevSpanNode : null);
          if (nextLabelNode == null)
            nextLabelNode = (ArrowRunShape)(prevTableNode instanceof ArrowRunShape ? prevTableNode : null);

          var prevLabelNode = (MoveStartMarker)(nextSpanNode instanceof MoveStartMarker ? nextSpanNode : null);
          if (prevLabelNode == null)
            prevLabelNode = (MoveStartMarker)(nextTableNode instanceof MoveStartMarker ? nextTableNode : null);

          var isMovingNext = false;
          var isMovingPrev = false;
          var isMovingNav = false;
          var isMovingNav2 = false;
          var isLinkedMove = false;
          var hasMoveMarkers = true;

          // Only the first matching pair sets its flags; a style match on the shape/chart pair
          // hides the label pair entirely.
          if (XmlUtil.areEquivalentStyles(nextShapeNode, prevChartNode))
          {
            isMovingNext = nextShapeNode == prevTableNode;
            isMovingNav = prevChartNode == nextTableNode;
          }
          else if (XmlUtil.areEquivalentStyles(nextLabelNode, prevLabelNode))
          {
            isMovingPrev = nextLabelNode == prevSpanNode;
            isMovingNav2 = prevLabelNode == nextSpanNode;
          }
          else if (XmlUtil.isLinkedPair(prevSpanNode, prevTableNode) ||
            XmlUtil.isLinkedPair(nextSpanNode, nextTableNode) ||
            (!newChild.isContainer() && !(newChild instanceof ParagraphHolder)))
          {
            // Without move markers the code falls through to the generic copy step for Marker3
            // nodes and containers.
            hasMoveMarkers = false;
          }
          else
            isLinkedMove = true;

          if (hasMoveMarkers)
          {
            // IntAccessor and ExpressionNode nodes get no copy, so targetNode stays null for them.
            var isDuplicateNode = newChild instanceof IntAccessor || newChild instanceof ExpressionNode;

            // The cast throws ClassCastException if the node's document is not a Document2.
            var slide = (Document2)newChild.getDocument();

            slide.beginScope(0); try
            {
              Node2 targetNode = null;

              if (!isDuplicateNode)
              {
                // A deep copy is put back where the moved node was: before its old next sibling,
                // or last in the old parent when it had none.
                targetNode = newChild.cloneNode(true, null);

                previousParentNode.insertBefore(targetNode, nextSiblingNode);

                XmlUtil.notifyChildren(targetNode, 0);
              }

              XmlUtil.notifyChildren(newChild, 1);

              if (isMovingNext)
              {
                XmlUtil.insertNodeRelative(nextShapeNode, newChild, false);
              }
              if (isMovingPrev)
              {
                XmlUtil.insertNodeRelative(nextLabelNode, newChild, true);
              }
              if (isMovingNav)
              {
                XmlUtil.insertNodeRelative(prevChartNode, targetNode, false);
              }
              if (isMovingNav2)
              {
                XmlUtil.insertNodeRelative(prevLabelNode, targetNode, true);
              }
              if (isLinkedMove)
              {
                XmlUtil.addMoveAnimation(newChild, targetNode, slide.revision.id, slide.revision.version);
              }
            } finally { slide.endScope(0); }

            // This path returns early and skips finishTreeNodes, which only the other tracked
            // paths reach.
            return newChild;
          }
        }

        // Marker3 nodes and containers moved between parents of the same document leave a deep
        // copy at their old position.
        if (newChild instanceof Marker3 || newChild.isContainer())
        {
          var clonedNode = newChild.cloneNode(true, null);

          document.beginScope(0); try { previousParentNode.insertBefore(clonedNode, nextSiblingNode); } finally { document.endScope(0); }

          XmlUtil.finishCopiedNodes(clonedNode);
        }
      }

      XmlUtil.finishTreeNodes(newChild);
    }

    return newChild;
  }

  /**
   * Checks if the specified child node is acceptable based on the rules defined by the current parent node.
   * 
   * @param newChild The child node to be checked for acceptance.
   * 
   * @return {@code true} if the child node is acceptable; otherwise, {@code false}.
   */
  public abstract boolean acceptsChild(Node2 newChild);

  /**
   * Gets the cached next node.
   * 
   * @return
   *  {@code Node2} The cached next node.
   */
  @Override
  @Deprecated
  public Node2 getCachedNext()
  {
    return cachedNext;
  }

  /**
   * Sets the cached next node.
   * 
   * If {@code value} is this container, its first child is cached; otherwise the node following {@code value}.
   * 
   * @param value {@code Node2} The node to start from.
   * 
   * @return
   *  {@code Node2} The value.
   */
  @Override
  @Deprecated
  public Node2 setCachedNext(Node2 value)
  {
    // A null value throws NullPointerException; the cached node is null when value is the last
    // child or this container is empty.
    cachedNext = value == this ? firstChild : value.nextSibling;
    return value;
  }

  /**
   * Returns an iterator over the child nodes.
   * 
   * @return An iterator that can be used to iterate through the child nodes.
   */
  @Override
  public Iterator<T> iterator()
  {
    return new ChildNodeIterator<>(this);
  }

  /**
   * Returns whether a first child node is found by {@link #firstChildNode()}.
   * 
   * @return {@code true} if such a node exists; otherwise, {@code false}.
   */
  public final boolean hasFirstChild()
  {
    return firstChildNode() != null;
  }

  /**
   * Returns the first matching child node referenced by the list.
   * 
   * @param index The index of the node to return.
   * @param tokenType The token type of the first matching child node to find.
   * @param descendants Whether to search the nested nodes.
   * 
   * @return The first matching child node, or {@code null} if no matching node is found.
   */
  public Node2 findChildAt(int tokenType, int index, boolean descendants)
  {
    // A negative index or a descendant search is delegated to NodeList3.
    if (index < 0 || descendants)
      return new NodeList3<T>(this, tokenType, descendants).itemAt(index);

    // The counter starts one above the index and drops on each match, so index 2 returns the third
    // matching node; tokenType 0 matches every node.
    var currentIndex = index + 1;

    var isLineBreak = WordMlWriter.isLineBreakKind(tokenType);

    // Line-break kinds walk via firstChildNode and nextSiblingNode instead of the raw links.
    var currentNode = isLineBreak ? firstChildNode() : firstChild;

    while (currentNode != null)
    {
      if (currentNode.getNodeType() == tokenType || tokenType == 0)
        --currentIndex;

      if (currentIndex == 0)
        return currentNode;

      currentNode = isLineBreak ? currentNode.nextSiblingNode() : currentNode.nextSibling;
    }

    return null;
  }

  /**
   * Returns the list of child nodes.
   * 
   * @return The list of child nodes.
   */
  public NodeList3<T> childNodes()
  {
    return new NodeList3<>(this, 0, false);
  }

  @Override
  public Node2 getFirstChild()
  {
    return firstChild;
  }

  /**
   * Returns whether the current object has any child nodes.
   * 
   * @return {@code true} if there are child nodes; otherwise, {@code false}.
   */
  @Override
  public boolean hasChildNodes()
  {
    // An empty list is recognised by a null lastChild; both ends are null together.
    return lastChild != null;
  }

  /**
   * Append a node to the end of the list of children of the current parent node.
   * If the node already exists, it is moved from its current position to the new position.
   * 
   * @param newChild {@code Node2} The node to add.
   * 
   * @return {@code Node2} The inserted node.
   * 
   * @exception IllegalArgumentException Thrown when:
   * 
   *  - newChild is null.
   *  - newChild was created from a different document than the one that created the current parent node.
   *  - newChild node is the current parent node or an ancestor of the current parent node.
   *  - newChild cannot be added as a child of the current parent node.
   */
  public Node2 appendChild(Node2 newChild)
  {
    // Appending the current last child throws, because it equals the reference node; prependChild
    // behaves the same for the first child.
    insertChild(newChild, lastChild, true);

    return newChild;
  }

  /**
   * Adds a node to the start of the list of children of the current parent node. If the node already exists,
   * it is moved from its current position to the new position.
   * 
   * @param newChild {@code Node2} The node to add.
   * 
   * @return {@code Node2} The inserted node.
   * 
   * @exception IllegalArgumentException Thrown when:
   * 
   *  - newChild is null.
   *  - newChild was created from a different document than the one that created the current parent node.
   *  - newChild node is the current parent node or an ancestor of the current parent node.
   *  - newChild cannot be added as a child of the current parent node.
   */
  public Node2 prependChild(Node2 newChild)
  {
    return insertChild(newChild, firstChild, false);
  }

  /**
   * Removes all child nodes of the current parent node.
   */
  public void clearChildren()
  {
    RangeRemover.unlinkBetween(firstChild, null);
  }

  /**
   * Returns the last content child node referenced by the list.
   * 
   * @return The last content child node in the referenced list.
   */
  public final Node2 lastContentChild()
  {
    var currentNode = lastChild;

    // Trailing range markers are skipped; the result is null when the list is empty or holds
    // only range markers.
    while (currentNode != null && WordMlWriter.isTextContainerKind(currentNode.getNodeType()))
      currentNode = currentNode.previousSibling;

    return currentNode;
  }

  /**
   * Returns the first content child node referenced by the list.
   * 
   * @return The first content child node in the referenced list.
   */
  public final Node2 firstContentChild()
  {
    var currentNode = firstChild;

    // Leading range markers are skipped; the result is null when none remain.
    while (currentNode != null && WordMlWriter.isTextContainerKind(currentNode.getNodeType()))
      currentNode = currentNode.nextSibling;

    return currentNode;
  }

  /**
   * Returns the last Container child node referenced by the list.
   * 
   * @return The last container child node of the specified Container.
   */
  public final Container lastContainerChild()
  {
    return (Container)WordMlWriter.findSiblingWithin(lastChild, true);
  }

  /**
   * Returns the first Container child node referenced by the list.
   * 
   * @return The first container child node of the specified Container.
   */
  public final Container firstContainerChild()
  {
    return (Container)WordMlWriter.findNeighbourNode(firstChild, true);
  }

  /**
   * Returns the last child node referenced by the list.
   * 
   * @return The last child node in the referenced list.
   */
  public final Node2 lastChildNode()
  {
    return WordMlWriter.findSiblingWithin(lastChild, false);
  }

  /**
   * Returns the first child node referenced by the list.
   * 
   * @return The first child node in the referenced list.
   */
  public final Node2 firstChildNode()
  {
    return WordMlWriter.findNeighbourNode(firstChild, false);
  }

  /**
   * Returns whether a {@code FlaggedNode} is a child or a nested descendant of this container.
   * 
   * @return {@code true} if such a node is found; otherwise, {@code false}.
   */
  public final boolean containsFlaggedNode()
  {
    var currentChild = firstChild;

    while (currentChild != null)
    {
      if (currentChild instanceof FlaggedNode)
        return true;

      // Nested containers are searched depth first, so the recursion depth follows the nesting
      // depth.
      var childContainer = (Container)(currentChild instanceof Container ? currentChild : null);

      if (childContainer != null && childContainer.containsFlaggedNode())
        return true;

      currentChild = currentChild.nextSibling;
    }

    return false;
  }

  /**
   * Selects nodes based on the specified token types.
   * 
   * @param acceptKind The node token types for the nodes to return.
   * 
   * @return
   *  {@code NodeList3} The selected nodes.
   */
  public final NodeList3<T> selectNodes(int[] acceptKind)
  {
    return new NodeList3<T>(this, new TokenTypeFilter(acceptKind), true);
  }

  /**
   * Removes the child node from the list of children of the current parent node.
   * 
   * @param oldChild {@code Node2} The old node to be removed.
   * @param preserveId If {@code true}, the header/footer field marking is skipped.
   * 
   * @return
   *  The node that was removed.
   * 
   * @exception NullPointerException Thrown when oldChild is null.
   * @exception IllegalArgumentException Thrown when oldChild is not a child of the current parent node.
   */
  public final Node2 removeChild(Node2 oldChild, boolean preserveId)
  {
    if (oldChild == null)
      throw new NullPointerException("oldChild");

    if (oldChild.getParent() != this)
      throw new IllegalArgumentException("This node is not a parent of the oldChild node.");

    var document = getDocument();

    // The change is recorded before any unlinking, so it sees the node still in place.
    var undoChange = document.recordChange(oldChild, this, null, 1);

    if (document.isTracking())
    {
      var valueRefKind = 0;

      // Only nodes without property 19 and not of type 7 take the collect-and-update path.
      if (oldChild.getProperty(19) == null && oldChild.getNodeType() != 7)
      {
        var discardedNodeSet = new OrderedSet<Node2>();

        XmlUtil.collectMatchingNodes(oldChild, discardedNodeSet);

        // If the collected set does not contain oldChild, the collected nodes are updated and the
        // child is returned without being unlinked.
        if (!discardedNodeSet.map.containsKey(oldChild))
        {
          var document2 = oldChild.getDocument();

          document2.beginScope(0); try { for (var discardedNode : discardedNodeSet) discardedNode.updateFields(); } finally { document2.endScope(0); }

          valueRefKind = 1;
        }
      }

      if (valueRefKind != 0) // The collected nodes were updated instead.
        return oldChild;
    }

    if (undoChange != null)
      document.applyRecord(undoChange);

    // Field marking runs only for header/footer kinds and only when preserveId is false.
    if (!preserveId && WordMlWriter.isHeaderOrFooterKind(oldChild))
    {
      WordMlWriter.isHeaderOrFooterKind(oldChild);
      var chartLike = (Container)(oldChild instanceof Container ? oldChild : null);

      if (!WordMlWriter.hasPrecedingText(oldChild.nextSibling, true))
      {
        WordMlWriter.markFieldsOfIndex(oldChild.previousSibling, 0, false);
      }
      if (!WordMlWriter.hasPrecedingText(oldChild.previousSibling, false))
      {
        WordMlWriter.markFieldsOfIndex(oldChild.nextSibling, 1, true);
      }

      if (chartLike != null)
      {
        // A container without a start marker is still marked when its parent is not of type 28.
        if (!WordMlWriter.hasPrecedingText(chartLike.previousSibling, false) &&
          (chartLike.getStartMarker() != null ||
           chartLike.getParent().getNodeType() != 28))
        {
          WordMlWriter.markFieldsOfIndex(chartLike.firstChild, 1, true);
        }
        if (!WordMlWriter.hasPrecedingText(chartLike.nextSibling, true) &&
          (chartLike.getEndMarker() != null ||
           chartLike.getParent().getNodeType() != 28))
        {
          WordMlWriter.markFieldsOfIndex(chartLike.lastChild, 0, false);
        }
      }
    }

    // Removing the only child empties both ends of the list.
    if (oldChild == firstChild)
    {
      if (firstChild == lastChild)
      {
        firstChild = null;
        lastChild = null;
      }
      else
      {
        firstChild = oldChild.nextSibling;
        firstChild.previousSibling = null;
      }
    }
    else
    {
      // oldChild is not first here, so its previous node is never null.
      var prevKeywordNode = oldChild.previousSibling;
      var nextKeywordNode = oldChild.nextSibling;

      prevKeywordNode.nextSibling = nextKeywordNode;

      if (nextKeywordNode == null)
        lastChild = prevKeywordNode;
      else
        nextKeywordNode.previousSibling = prevKeywordNode;
    }

    oldChild.nextSibling = null;
    oldChild.previousSibling = null;
    // The owner is cleared only after the links are reset.
    oldChild.setOwner(null);

    if (undoChange != null)
      document.finishChange(undoChange);

    return oldChild;
  }

  /**
   * Moves the nodes in the specified range under the current parent node, each one after the previously moved one.
   * 
   * @param startChild The first child node to move.
   * @param endChild The node that ends the range (not moved); {@code null} to move up to the end.
   * @param refChild The child after which the first node is inserted.
   */
  public final void moveChildrenAfter(Node2 startChild, Node2 endChild, Node2 refChild)
  {
    // A null endChild moves everything from startChild to the end of its list; startChild equal to
    // endChild moves nothing.
    if (endChild != null && endChild.getParent() != startChild.getParent())
      throw new IllegalArgumentException("The start and end nodes should have the same parent.");

    while (startChild != endChild)
    {
      // The next node is read before moving, since insertAfter rewires startChild's links.
      var nextSubNode = startChild.nextSibling;

      // The reference advances to each moved node, so A, B moved after R give R, A, B.
      refChild = insertAfter(startChild, refChild);

      startChild = nextSubNode;
    }
  }

  /**
   * Retrieves the length of the current node, encompassing both its associated text and the text
   * content of its child nodes.
   * 
   * @return
   *  {@code int} The length.
   */
  @Override
  public final int getLength()
  {
    var currentChild = firstChild;
    var totalLength = 0;

    while (currentChild != null)
    {
      totalLength += currentChild.getLength();

      currentChild = currentChild.nextSibling;
    }

    // Example: children of length 3 and 4 plus an empty own text give 7.
    return getTextContent().length() + totalLength;
  }

  /**
   * Appends text of this parent, including sub-nodes, to the specified builder.
   * 
   * @param nodeStream The builder to which the text will be appended.
   */
  @Override
  public final void appendTextTo(StringBuilder nodeStream)
  {
    var currentChild = firstChild;

    // Iterate through each sub-node and append their text contents.
    while (currentChild != null)
    {
      currentChild.appendTextTo(nodeStream);

      currentChild = currentChild.nextSibling;
    }

    // The node's own text is appended after the text of its children.
    var nodeText = getTextContent();

    if (nodeText != null)
      nodeStream.append(nodeText);
  }

  /**
   * Moves the child in the specified range to a new position under the current parent node.
   * 
   * @param startChild The first child node to move.
   * @param endChild The node that ends the range (not moved); {@code null} to move up to the end.
   * @param refChild The child before which the nodes should be inserted; {@code null} to append them.
   * @param checkAcceptable Whether to skip nodes that this container does not accept.
   */
  public final void moveChildren(Node2 startChild, Node2 endChild, Node2 refChild, boolean checkAcceptable)
  {
    if (endChild != null && endChild.getParent() != startChild.getParent())
      throw new IllegalArgumentException("The start and end nodes should have the same parent.");

    while (startChild != endChild)
    {
      var nextNode = startChild.nextSibling;

      // Rejected nodes are skipped and stay in their old parent.
      if (!checkAcceptable || acceptsChild(startChild))
        insertChild(startChild, refChild, false);

      startChild = nextNode;
    }
  }

  /**
   * Returns the zero-based index of the child within the parent node. If the node cannot be found it returns -1.
   * 
   * @param child The child node whose index is to be found.
   * 
   * @return
   *  {@code int} The zero-based index of the child within the parent node, or -1 if the node is not found.
   */
  public final int indexOf(Node2 child)
  {
    var currentChild = firstChild;

    var totalLength = 0;

    while (currentChild != null)
    {
      // Range markers are not counted.
      if (!WordMlWriter.isTextContainerKind(currentChild.getNodeType()))
      {
        // A match on a descendant returns the index of the child that contains it.
        var isSameOrDescendant = TextUtil.isSameOrDescendant(child, currentChild);

        if (isSameOrDescendant)
          return totalLength;

        ++totalLength;
      }

      currentChild = currentChild.nextSibling;
    }

    return -1;
  }

  /**
   * Links the node as the last child without any checks or change tracking.
   * 
   * @param newChild {@code Node2} The node to add.
   * 
   * @return {@code Node2} The added node.
   */
  public final Node2 linkLastChild(Node2 newChild)
  {
    // No checks, detaching or change tracking happen here; the caller must supply a node that is
    // not linked elsewhere.
    newChild.getParent();

    // The local copy shadows the field, which is updated after the links are set.
    var lastChild = this.lastChild;

    if (lastChild == null)
    {
      newChild.previousSibling = null;
      newChild.nextSibling = null;

      firstChild = newChild;
    }
    else
    {
      newChild.previousSibling = lastChild;
      newChild.nextSibling = null;

      lastChild.nextSibling = newChild;
    }

    this.lastChild = newChild;

    newChild.parent = this;

    return newChild;
  }

  /**
   * Gets the number of child nodes.
   * 
   * @return
   *  {@code int} The number of child nodes.
   */
  public int getCount()
  {
    var currentChild = firstChild;
    var totalLength = 0;

    while (currentChild != null)
    {
      ++totalLength;

      currentChild = currentChild.nextSibling;
    }

    return totalLength;
  }

  /**
   * Clones the node.
   * 
   * @param deep Whether to perform a deep or shallow clone.
   * @param options The cloning options to use during cloning.
   * 
   * @return
   *  {@code Node2} The cloned instance of the current node.
   */
  @Override
  public Node2 cloneNode(boolean deep, CopyOptions options)
  {
    var clonedNode = (Container)super.cloneNode(deep, options);

    // The clone's child links are cleared so it never shares this container's list; deep clones
    // then relink copies one by one.
    clonedNode.lastChild = null;
    clonedNode.firstChild = null;

    // Copy the child nodes if we intend to do so.
    if (deep)
    {
      var currentChild = firstChild;

      // Iterate through each sub-node and clone them.
      while (currentChild != null)
      {
        // The clones are fresh nodes, so linking them without checks keeps the source order.
        clonedNode.linkLastChild(currentChild.cloneNode(true, options));

        currentChild = currentChild.nextSibling;
      }
    }

    return clonedNode;
  }

  /**
   * Visits child nodes with the specified visitor.
   * 
   * @param visitor An object to visit nodes.
   * 
   * @return {@code false} if the visitor invocation was aborted; otherwise, {@code true}.
   */
  public boolean matchesAllChildren(DocumentVisitor visitor)
  {
    var currentChild = firstChild;

    // Iterate through each child node, and call the visitor.
    while (currentChild != null)
    {
      // The next node is read first, since the visitor may move the current child.
      var nextChild = currentChild.nextSibling;

      if (!currentChild.accept(visitor))
        return false;

      currentChild = nextChild;
    }

    return true;
  }

  /**
   * Inserts the node after the reference node, or first if the reference node is {@code null}.
   * 
   * @param newChild The node to insert.
   * @param refChild The reference node.
   * 
   * @return The inserted node.
   */
  public Node2 insertAfter(Node2 newChild, Node2 refChild)
  {
    insertChild(newChild, refChild, true);

    return newChild;
  }

  /**
   * Inserts the node before the reference node, or last if the reference node is {@code null}.
   * 
   * @param newChild The node to insert.
   * @param refChild The reference node.
   * 
   * @return The inserted node.
   */
  public Node2 insertBefore(Node2 newChild, Node2 refChild)
  {
    return insertChild(newChild, refChild, false);
  }

  /**
   * Detaches the child node from this parent node.
   * 
   * @param oldChild The old node to be detached.
   * 
   * @return The node that was removed.
   */
  public Node2 detachChild(Node2 oldChild)
  {
    return removeChild(oldChild, false);
  }

  /**
   * Returns text of the current container node itself, excluding any sub-nodes.
   * 
   * @return
   *  {@code String} The text of the current container node itself, excluding any sub-nodes.
   */
  public String getTextContent()
  {
    return "";
  }

  /**
   * Returns the text of this node, including its sub-nodes.
   * 
   * @return
   *  {@code String} This node's text.
   */
  @Override
  public String getText()
  {
    var nodeStream = new StringBuilder();

    appendTextTo(nodeStream);

    return nodeStream.toString();
  }

  @Override
  public boolean isContainer()
  {
    return true;
  }

  /**
   * Returns a value indicating how this node is handled during a traversal (the start visit).
   * 
   * @param visitor An object to visit nodes.
   * 
   * @return
   *  {@code int} One of the visit action values: 0 visits the children, 1 continues, 2 stops.
   */
  public abstract int getVisitResult(DocumentVisitor visitor);

  /**
   * Returns a value indicating whether the search should continue after the child nodes were visited
   * (the end visit).
   * 
   * @param visitor An object to visit nodes.
   * 
   * @return
   *  {@code int} The visit result.
   */
  public abstract int getVisitAction(DocumentVisitor visitor);

  public boolean acceptChildren(DocumentVisitor visitor)
  {
    // Depending on the visit action, we either return false or true
    // whether the search must continue.
    switch (getVisitResult(visitor))
    {
      case 0:
        // Children are visited before getVisitAction decides whether to continue.
        if (!matchesAllChildren(visitor))
          return false;

        return shouldContinue(getVisitAction(visitor));

      // Action 1 skips the children and lets the traversal continue.
      case 1:
        return true;

      // Action 2 stops the whole traversal.
      case 2:
        return false;

      // Any other action value is treated as a programming error.
      default:
        throw new IllegalStateException("Unknown visitor action.");
    }
  }

  /**
   * Moves the node into this container next to the reference node (after it when insertAfter is
   * set, else before it), as ReaderContext.insertNode does; a reference node that is not a child
   * of this container puts the node last. Used by DocxBodyReader to merge an alt chunk's last
   * paragraph into the paragraph or block that held the chunk.
   */
  public Node2 insertNode(Node2 node, Node2 refChild, boolean insertAfter)
  {
    if (node.getParent() != null)
      node.getParent().removeChild(node, true);
    if (refChild == null || refChild.getParent() != this)
      return appendChild(node);
    return insertChild(node, refChild, insertAfter);
  }

  /**
   * Joins the following node into this one after the source's content was moved in: when next is
   * a container of this container's class (and not the source), its children move after the
   * reference node (last when the reference node is not a child here) and next is removed.
   */
  public void mergeWith(Node2 next, Container source, Node2 refChild)
  {
    if (next == null || next == source || next == this || next.getClass() != getClass())
      return;
    Container following = (Container) next;
    Node2 anchor = refChild != null && refChild.getParent() == this ? refChild : lastChild;
    while (following.firstChild != null)
    {
      Node2 child = following.firstChild;
      insertNode(child, anchor, true);
      anchor = child;
    }
    following.remove();
  }
}
