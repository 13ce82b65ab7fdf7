/*
 * Resolves a name to a bookmark range by pairing a ListLevelNode and an EndNode that carry the
 * same name in a document. The name table is built lazily on the first lookup by visiting the
 * whole document, after which the resolver appends itself to the document's listener chain.
 * registerNode walks a node subtree and, depending on its flag, sets or clears the matching side
 * of each binding.
 */
package app.document;

import app.render.Settings;

public final class NameResolver implements DocumentListener
{
    public Document2 context;

    /**
     * Null until the first lookupEntry call; findOrCreate and registerNode assume it has been
     * built.
     */
    public Settings<Binding> nameTable;

    public NameResolver(Document2 context)
    {
        this.context = context;
    }

    public final BookmarkRange lookupEntry(String name)
    {
        if (nameTable == null)
        {
            // Scan the document tree for references to named ranges.

            nameTable = new Settings<Binding>(false);
            ReferenceVisitor visitor = new ReferenceVisitor(this);
            context.accept(visitor);

            // Append this resolver to the end of the slide's listener chain.
            ListenerChain listeners = context.listeners;
            ListenerChain.Entry listenerEntry = new ListenerChain.Entry(this);
            // Walks to the tail so that existing listeners keep their order and this resolver runs
            // last.
            ListenerChain.Entry last = listeners.head;
            if (last != null)
            {
                while (last.next != null)
                {
                    last = last.next;
                }
                last.next = listenerEntry;
            }
            else
            {
                listeners.head = listenerEntry;
            }
        }

        Binding entry = findOrCreate(name, false);
        // A name resolves only when both halves are present; a binding with one side cleared gives
        // null.
        return (entry == null || entry.nameRef == null || entry.rangeRef == null) ? null : new BookmarkRange(entry.nameRef, entry.rangeRef);
    }

    /**
     * With autoCreate false an unknown name returns null; nodes sharing a name share one binding,
     * and the last one stored wins.
     */
    public final Binding findOrCreate(String name, boolean autoCreate)
    {
        Binding entry = nameTable.get(name);
        if (entry == null && autoCreate)
        {
            entry = new Binding();
            nameTable.put(name, entry, false);
        }
        return entry;
    }

    public final void registerNode(Node2 node, boolean dereference)
    {
        // Composite nodes are not recorded themselves; only their leaf descendants are.
        if (node.isComposite())
        {
            for (Node2 child = ((Container)node).firstChild; child != null; child = child.nextSibling)
                registerNode(child, dereference);
        }
        else if (node.getNodeType() == 9)
        {
            ListLevelNode listLevelNode = (ListLevelNode)node;
            // Clearing still creates the binding if none exists, leaving an entry with a null
            // side.
            findOrCreate(listLevelNode.name, true).nameRef = dereference ? listLevelNode : null;
        }
        else if (node.getNodeType() == 10)
        {
            EndNode endNode = (EndNode)node;
            findOrCreate(endNode.name, true).rangeRef = dereference ? endNode : null;
        }
    }

    /**
     * Mutable pair filled one side at a time; either field may be null.
     */
    public static final class Binding
    {
        public ListLevelNode nameRef;
        public EndNode rangeRef;

        public Binding()
        {
        }
    }

    /**
     * Fills the owner's table during the initial full scan, always storing references, never
     * clearing them.
     */
    public static final class ReferenceVisitor extends DocumentVisitor
    {
        public NameResolver owner;

        @Override
        public final int visitEndNode(EndNode endnode)
        {
            owner.findOrCreate(endnode.name, true).rangeRef = endnode;

            return 0;
        }

        @Override
        public final int visitListLevelNode(ListLevelNode listLevelNode)
        {
            owner.findOrCreate(listLevelNode.name, true).nameRef = listLevelNode;

            return 0;
        }

        public ReferenceVisitor(NameResolver owner)
        {
            this.owner = owner;
        }
    }
}
