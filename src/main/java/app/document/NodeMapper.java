/*
 * Tracks node ownership and grouping while a node tree is rebuilt. nodes is an indexed list of
 * nodes, and childGroups maps a parent block to a list of slots: addChild reserves a null slot and
 * returns its index, and setChild later fills that slot. currentParent and cachedAnchor describe
 * the group being filled; reset clears both, and filling the last slot triggers it. nodeAnchors
 * records the container each node belongs in, which removeNode uses to reinsert nodes that have no
 * group.
 */
package app.document;

import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.util.CommonUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class NodeMapper
{
  public Map<Sized, Node2> nodeOwners;
  public ArrayList<Node2> nodes;
  public Block currentParent;
  public Container cachedAnchor;
  public HashMap<Node2, ArrayList<Node2>> childLists;
  public HashMap<Node2, Container> anchorMap;
  public HashMap<Node2, ArrayList<Node2>> childGroups;
  public HashMap<Node2, Container> nodeAnchors;

  public NodeMapper(Map<Sized, Node2> nodeOwners)
  {
    nodes = new ArrayList<>();
    childLists = new HashMap<>();
    anchorMap = new HashMap<>();
    childGroups = new HashMap<>();
    nodeAnchors = new HashMap<>();
    this.nodeOwners = nodeOwners;
  }

  public final void replaceOwner(Node2 newOwner, Node2 oldOwner)
  {
    // The keys are collected before any is reassigned, so the map is not written while its key set
    // is being iterated.
    ArrayList list = new ArrayList(nodeOwners.keySet().size());

    for (Sized v : nodeOwners.keySet())
    {
      if (nodeOwners.get(v) != oldOwner)
        continue;
      list.add(v);
      list.size();
    }

    for (Sized v : (ArrayList<Sized>)list)
      nodeOwners.put(v, newOwner);
  }

  public final void reset()
  {
    currentParent = null;
    cachedAnchor = null;
  }

  /**
   * The anchor is computed once and reused until reset, so every node recorded in between shares
   * the same container.
   */
  public final void assignAnchor(Node2 node, Node2 source) 
  {
    if (this.cachedAnchor == null)
    {
      Container container = source.getParentNode();
      do
      {
        if (container != null)
        {
          // Climb past ancestors that cannot hold the node or are single-entry type-28 containers
          if (container.acceptsChild(source)
              && (container.getNodeType() != 28 || ((Sized) container).size() != 1))
            break;
        }
        else
        {
          container = source.getParentNode();
          break;
        }

        container = container.getParentNode();
      } while (true);

      cachedAnchor = container;
    }

    nodeAnchors.put(node, cachedAnchor);
  }

  public final void moveNodes(Container container, int index)
  {
    ArrayList<Node2> list = getChildList(index);
    // Only a group that starts with a Paragraph not already placed under the indexed node is
    // handled.
    if (list.size() == 0)
      return;

    Class<Paragraph> cellClass = Paragraph.class;
    Object first = list.get(0);
    Paragraph cell = (Paragraph) (!cellClass.isInstance(first) ? null : first);
    if (cell == null || cell.getParentNode() == nodes.get(index))
      return;

    // Moves the paragraph's following siblings into the container one at a time; the loop ends
    // only when no sibling is left or a stopping node follows, so it relies on insertBeforeLast
    // detaching the sibling from its old place.
    do
    {
      Node2 next = cell.nextSibling;
      if (next == null)
        return;

      boolean isComposite = next.isComposite();
      boolean flag = true;
      // Stops at a composite sibling that is either not type 28 or is contained in the last node
      // of the group.
      if (isComposite && (next.isComposite() && next.getNodeType() != 28
              || ((Node2) CommonUtils.getFromEndMinus(getChildList(index), 1)).containsNode(next)))
        flag = false;
      if (!flag)
        break;

      container.insertBeforeLast(cell.nextSibling);
    } while (true);
  }

  public final int addChild(Block block, int kind)
  {
    // Blocks with any status other than 1 get no slot and -1.
    if (block.status != 1)
      return -1;

    Block parent = this.currentParent;
    ArrayList<Node2> list = null;
    if (parent != null)
    {
      // The first call for a parent seeds its group with the block's type-8 paragraph, unless a
      // node the filter yields already owns a group starting with that same paragraph.
      if (!childGroups.containsKey(parent))
      {
        ArrayList<Node2> list1 = new ArrayList<>();
        Paragraph cellClass = (Paragraph)block.getNodeOfType(8);
        if (cellClass == null)
          throw null;
        boolean found = false;
        NodeList3 filter = new NodeList3<>(cellClass, 28, false);
        ChildNodeIterator iterator = new ChildNodeIterator<>(filter);
        while (iterator.hasNext())
        {
          Node2 node = (Node2) iterator.next();
          if (!childGroups.containsKey(node))
            continue;
          ArrayList nodeGroup = (ArrayList) childGroups.get(node);
          if (!(nodeGroup.size() > 0) || nodeGroup.get(0) != cellClass)
            continue;
          found = true;
          break;
        }

        if (!found)
          list1.add(cellClass);

        assignAnchor(this.currentParent, cellClass);
        childGroups.put(this.currentParent, list1);
      }

      list = (ArrayList) childGroups.get(this.currentParent);
      // The null slot is filled later by setChild; example: a new group [p] becomes [p, null], and
      // 1 is returned.
      list.add(null);
    }

    // A kind of 5 ends the group here, yet the reserved index is still returned.
    if (kind == 5)
      reset();

    if (list != null)
    {
      return list.size() - 1;
    }

    return -1;
  }

  public final ArrayList<Node2> getChildList(int i)
  {
    // An ungrouped node gets a fresh one-element list, so changes to it are not kept; a grouped
    // node returns the stored list itself.
    Node2 node = (Node2) nodes.get(i);
    if (!childGroups.containsKey(node))
    {
      ArrayList<Node2> list = new ArrayList<>();
      list.add(node);

      return list;
    }
    else
    {
      return (ArrayList<Node2>) childGroups.get(node);
    }
  }

  public final void setChild(Block block, Node2 child, int index)
  {
    if (block != null && block.status != 1)
      return;

    // A null block marks a top-level node: it is anchored and appended to nodes instead of filling
    // a slot.
    if (block == null)
    {
      assignAnchor(child, child);
      MathUtil.addItem(nodes, child);
      return;
    }
    else
    {
      (childGroups.get(block)).set(index, child);
      int i;
      if (currentParent != null && childGroups.containsKey(currentParent))
        i = (childGroups.get(currentParent)).size();
      else
        i = 0;

      // Filling the last slot of the current parent's group resets the state; example: group [p,
      // null, null] and index 2 give 2 + 1 == 3, so reset runs.
      if (index + 1 == i)
      {
        reset();
        return;
      }
    }
  }

  public final Node2 removeNode(int index)
  {
    Node2 node = (Node2) nodes.get(index);
    ArrayList list = GraphicsUtils.findMapValueOrNull(childGroups, node);
    Container container = GraphicsUtils.findMapValueOrNull(nodeAnchors, node);
    boolean isMissing;
    if (list == null)
      isMissing = true;
    else
      isMissing = false;

    // An ungrouped node is put back after the last child of its recorded anchor and null is
    // returned; a grouped node is returned without being moved.
    if (isMissing)
      container.insertAfter(node, container.lastChild);

    return isMissing ? null : node;
  }
}
