/*
 * Gathers change records from a node tree. visitNode walks a node recursively, passing the shared
 * pendingChanges set to each ChangeTracker and descending into the children of any other
 * NodeList2, while accepts adopts every node given to it.
 */
package app.document;

import app.render.MathUtil;
import app.render.OrderedSet;

// A node list that collects the changes of its tracked children.
public final class GroupNode extends NodeList2 
{

 public ParseNode owner;
 
 public ChangeLog state = new ChangeLog();
 public OrderedSet <ChangeEntry> pendingChanges = new OrderedSet<>();
  
 @Override public byte getType()
 {
  return 0;
 }
 
 @Override public int getSize()
 {
  return 3;
 }
 
 /**
  * The document takes every block handed to it.
  */
 @Override public boolean accepts(ParseNode node)
 {
  // Adds the node as a child and makes this list its parent; no node is refused.
  MathUtil.addItem(children, node);
  node.parent = this;
  return true;
 }

 @Override public boolean matchAt(String tagName, int flags)
 {
  return false;
 }
 
 public final void visitNode(ParseNode node)
 {
  
  {
   ChangeTracker tracker;
  
   tracker = (ChangeTracker) (ChangeTracker.class.isInstance(node) ? node : null);

   if (tracker != null)
   {
    tracker.track (pendingChanges);
   }
   else
   {
    NodeList2 children;
    
    children = (NodeList2) (NodeList2.class.isInstance(node) ? node : null);

    if (children != null)
    {
     for (ParseNode child: children)
     {
      visitNode (child);
     }
    }
   }
  }
 }
}
