package app.document;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One field update, of a whole document (Document2 on load and save) or of the nodes a mail-merge
 * record copies: the root of the slot tree. Collecting inserts a SlotNode for each field met
 * (SlotNode.insert asks the node rules - the pending merge visitors - how to treat it); a field met
 * inside another's code nests under that field's slot. step shows the visitors the slots phase by
 * phase and lets them merge their regions; finish updates the fields, nested ones before the field
 * whose code holds them.
 */
public final class DocumentContext extends SlotParent {
    /** The update collecting now; FieldState.beginUpdate inserts its field there. */
    private static DocumentContext current;

    public Document2 document;
    /** What HandlerChain asks first for a field's value (a ContentResolver), or null. */
    public Object resolver;
    /** The containers a mail-merge region keeps to itself, or null. */
    public RtfStateList matcher;
    public boolean forSave;
    public boolean forLoad;
    /** Whether fields inside another field's result are updated too. */
    public boolean includeNested = true;
    public boolean locked;
    /** Set once finish has updated the fields. */
    public boolean finalized;
    /** The listener the update reports copied nodes to, or null. */
    public CopyOptions listener;
    public NameResolver nameResolver;
    /** The handlers that give a field its value. */
    public HandlerChain valueResolver;
    /** The merge visitors (mail-merge regions) taking part in the update. */
    public final VisitorList pendingItems = new VisitorList();
    /** The pending visitors, as the rules SlotNode.insert asks. */
    public final RuleSet nodeRules = new RuleSet(pendingItems);
    /** The slot new fields go under while a field's code is collected; null for the root. */
    public SlotNode openSlot;

    public DocumentContext(Document2 document, Object resolver, RtfStateList matcher) {
        this.document = document;
        this.resolver = resolver;
        this.matcher = matcher;
        this.nameResolver = new NameResolver(document);
        this.valueResolver = new HandlerChain(this, new ItemCollection2());
        this.valueResolver.getOrAddHandler(new FormulaAnnotator(this));
    }

    /**
     * Updates every field of the document.
     */
    public static void apply(Document2 document, DocumentContext context) {
        ArrayList<Node2> nodes = new ArrayList<>();
        nodes.add(document);
        new ChildCollector(context).collect(nodes);
        context.step(0, 1);
        context.finish();
        context.step(2, 3);
        context.reset();
    }

    /**
     * Puts the field into the update collecting now, under parent or, without one, under the field
     * whose code is being collected (or the root). Outside an update the field gets one of its own.
     */
    public static SlotNode startUpdate(FieldState field, SlotNode parent) {
        DocumentContext context = current;
        if (context == null) {
            context = new DocumentContext(field.state.startNode.getDocument(), null, null);
        }
        SlotParent under = parent != null ? parent : context.openSlot != null ? context.openSlot : context;
        return SlotNode.insert(field, false, under, null, true);
    }

    /**
     * The bookmark of that name in the document (the name resolver's table); null when none.
     */
    public BookmarkRange findBookmark(String name) {
        return nameResolver.lookupEntry(name);
    }

    /**
     * Shows each slot to the pending visitors in each phase from first to last, then lets them
     * merge their regions for that phase.
     */
    public void step(int first, int last) {
        for (int phase = first; phase <= last; phase++) {
            if (!pendingItems.isUnset()) {
                visit(this, phase);
                for (MergeVisitor visitor : new ArrayList<>(pendingItems.items)) {
                    visitor.mergeRegions(phase);
                }
            }
        }
    }

    private void visit(SlotParent parent, int phase) {
        SlotNodeList.ChildIterator children = new SlotNodeList.ChildIterator(parent);
        while (children.hasNext()) {
            SlotNode slot = children.next();
            visit(slot, phase);
            if (!pendingItems.isUnset()) {
                for (MergeVisitor visitor : new ArrayList<>(pendingItems.items)) {
                    visitor.onNodeVisited(slot, phase);
                }
            }
        }
    }

    /**
     * Updates the collected fields, the nested ones first; a closed slot's field keeps its result.
     */
    public void finish() {
        update(this);
        finalized = true;
    }

    private void update(SlotParent parent) {
        SlotNodeList.ChildIterator children = new SlotNodeList.ChildIterator(parent);
        while (children.hasNext()) {
            SlotNode slot = children.next();
            update(slot);
            FieldState field = slot.host;
            if (field.dependencyTree != slot) {
                continue;
            }
            try {
                if (!slot.closed && !locked) {
                    LoadResult part = field.createPart();
                    if (part != null) {
                        part.run();
                    }
                }
            } finally {
                field.clearUpdate();
            }
        }
    }

    /**
     * Ends the fields still updating and empties the tree for the next collection.
     */
    @Override
    public void reset() {
        end(this);
        super.reset();
        openSlot = null;
        finalized = false;
    }

    private static void end(SlotParent parent) {
        SlotNodeList.ChildIterator children = new SlotNodeList.ChildIterator(parent);
        while (children.hasNext()) {
            SlotNode slot = children.next();
            end(slot);
            if (slot.host.dependencyTree == slot) {
                slot.host.clearUpdate();
            }
        }
    }

    @Override
    public void setNext(TreeNode node) {
        throw new UnsupportedOperationException("the root has no siblings");
    }

    @Override
    public TreeNode getNext() {
        return null;
    }

    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public void setIndex(int i) {
        throw new UnsupportedOperationException("the root has no index");
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public void setLevel(int i) {
        throw new UnsupportedOperationException("the root is level 0");
    }

    /**
     * The pending merge visitors as node rules: each answers through acceptNode.
     */
    public static final class RuleSet {
        public final VisitorList visitors;
        public final Iterable<NodeRule> rules;

        public RuleSet(VisitorList visitors) {
            this.visitors = visitors;
            this.rules = () -> {
                ArrayList<NodeRule> list = new ArrayList<>();
                if (!visitors.isUnset()) {
                    for (MergeVisitor visitor : visitors.items) {
                        list.add(visitor::acceptNode);
                    }
                }
                return list.iterator();
            };
        }

        public boolean isEmpty() {
            return visitors.isUnset() || visitors.items.isEmpty();
        }
    }

    /**
     * Puts the fields of the given nodes (and their descendants) into the update, in document
     * order: a field met in another's code goes under that field's slot; with includeNested off, a
     * field inside another's result is left out.
     */
    public static final class ChildCollector {
        public DocumentContext context;
        /** The fields the walk is inside, innermost last, each with whether it is in their code. */
        private final ArrayList<FieldState> open = new ArrayList<>();
        private final ArrayList<Boolean> inCode = new ArrayList<>();

        public ChildCollector(DocumentContext context) {
            this.context = context;
        }

        public void collect(List<? extends Node2> nodes) {
            DocumentContext saved = current;
            current = context;
            try {
                for (Node2 node : nodes) {
                    walk(node);
                }
            } finally {
                current = saved;
                context.openSlot = null;
                open.clear();
                inCode.clear();
            }
        }

        private void walk(Node2 node) {
            if (node instanceof FieldChar) {
                meet((FieldChar) node);
            }
            if (node instanceof Container) {
                for (Node2 child = ((Container) node).firstChild; child != null; child = child.nextSibling) {
                    walk(child);
                }
            }
        }

        private void meet(FieldChar character) {
            FieldState field = character.getField();
            if (field == null) {
                return;
            }
            SelectionRange range = field.state;
            int at = open.indexOf(field);
            if (character == range.startNode) {
                boolean inResult = inCode.contains(Boolean.FALSE);
                context.openSlot = null;
                for (int i = open.size() - 1; i >= 0; i--) {
                    if (inCode.get(i) && open.get(i).isUpdating()) {
                        context.openSlot = open.get(i).dependencyTree;
                        break;
                    }
                }
                if (!field.isUpdating() && (!inResult || context.includeNested)) {
                    field.beginUpdate();
                }
                open.add(field);
                inCode.add(range.middleNode != null);
            } else if (at >= 0 && character == range.middleNode) {
                inCode.set(at, false);
            } else if (at >= 0 && character == range.endNode) {
                open.remove(at);
                inCode.remove(at);
            }
        }
    }

    /**
     * Gathers the field starts among the given nodes and their descendants.
     */
    public static final class NodeCollector {
        public final ArrayList<Node2> nodes = new ArrayList<>();

        public void collect(List<? extends Node2> roots) {
            for (Node2 node : roots) {
                gather(node);
            }
        }

        private void gather(Node2 node) {
            if (node instanceof FieldNode) {
                nodes.add(node);
            }
            if (node instanceof Container) {
                for (Node2 child = ((Container) node).firstChild; child != null; child = child.nextSibling) {
                    gather(child);
                }
            }
        }
    }
}
