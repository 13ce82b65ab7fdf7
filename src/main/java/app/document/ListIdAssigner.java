/*
 * Filters a node tree during copying and gives list-bearing nodes new list ids in the target
 * document. combine forwards intoNode to assignListIds, which decides whether the node may be
 * copied, recursively drops children that may not, and then remaps the node's list id through
 * idMap. The map lives as long as the assigner, so every node that shares an old id gets the same
 * new id. A linked id is translated only if its list has already been seen.
 */
package app.document;

import java.util.HashMap;
import java.util.Map;

import app.render.MathUtil;

/**
 * Generates and maps list ids.
 *
 */
public final class ListIdAssigner implements Combiner {
    public boolean strict;
    public IdMap idMap;

    public ListIdAssigner(boolean treatAsStrictCopy)
    {
        this.idMap = new IdMap();
        this.strict = treatAsStrictCopy;
    }

    /**
     * Generates and maps list ids.
     */
    @Override
    public final Node2 combine(Node2 node, Node2 intoNode, boolean cloneChildren, CopyOptions cloneOptions)
    {
        return assignListIds(intoNode, cloneChildren);
    }

    /**
     * Generates and maps list ids.
     */
    public final Node2 assignListIds(Node2 node, boolean cloneChildren)
    {
        boolean doCopy;
        int nodeType = node.getNodeType();
        // Types 19, 20, 33 and 34 are kept only in strict mode; every other type is kept unless
        // WordMlWriter excludes it.
        if (nodeType == 19 || nodeType == 20 || nodeType == 33 || nodeType == 34
                ? this.strict
                : !WordMlWriter.isExcludedNodeType(nodeType))
        {
            if (WordMlWriter.isSectionBreak(node))
            {
                Node2 top;
                // Climbs to the highest ancestor in an unbroken chain of section break nodes and
                // lets that node's canCopy decide for the whole chain.
                for (top = node; top.getParentNode() != null && WordMlWriter.isSectionBreak(top.getParentNode()); top = top.getParentNode())
                    ;
                doCopy = ((StoryNode)top).canCopy();
            }
            else
                doCopy = true;
        }
        else
            doCopy = false;

        if (!doCopy)
        {
            return null;
        }

        if (cloneChildren && node.isComposite())
        {
            Node2 next;
            // next is saved before recursing because a rejected child is removed from the tree,
            // and reading its sibling afterwards would break the walk.
            for (Node2 child = ((Container)node).firstChild; child != null; child = next)
            {
                next = child.nextSibling;
                if (assignListIds(child, true) == null)
                {
                    child.remove();
                }
            }
        }

        // Remaps the list ids of list-bearing nodes, generating a new id for each unseen one.
        if (node.getNodeType() == 19 || node.getNodeType() == 33 || node.getNodeType() == 34)
        {
            ListReference listNode = (ListReference)node;
            // The map is created on first use and kept for the assigner's lifetime.
            if (this.idMap.ids == null)
            {
                this.idMap.ids = new HashMap<>();
            }
            Map ids = this.idMap.ids;
            Integer listId = listNode.getListId();
            int newListId;
            boolean mapped;
            // A null id never matches, so each node without a list id gets a fresh id.
            if (listId != null && ids.containsKey(listId))
            {
                newListId = (Integer)ids.get(listId);
                mapped = true;
            }
            else
            {
                newListId = 0;
                mapped = false;
            }
            if (!mapped)
            {
                newListId = node.getDocument().nextListId();
                MathUtil.putItem(this.idMap.ids, listNode.getListId(), newListId);
            }
            listNode.setListId(newListId);

            Map linkedIds = this.idMap.ids;
            Integer linkedListId = listNode.getLinkedListId();
            // A linked id that is not yet in the map is left unchanged. Children are processed
            // before their parent, so document order decides what is already mapped.
            if (linkedListId != null && linkedIds.containsKey(linkedListId))
            {
                listNode.setLinkedListId((Integer)linkedIds.get(linkedListId));
            }
        }

        return node;
    }
}
