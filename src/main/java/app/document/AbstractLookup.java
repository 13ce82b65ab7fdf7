/*
 * Finds a Paragraph for a field. lookup first climbs the block chain from the field start's block,
 * reusing a per-field cache entry kept in the resolver's key cache. Failing that, it scans nodes
 * forward from the field start. Subclasses supply match and may override accept (whether a hit is
 * cached), onStep (called for each block left behind) and onStart (called before the scan).
 */
package app.document;

import app.render.GraphicsUtils;

public abstract class AbstractLookup
{
    public void onStart() {
    }
    
    public void onStep() {
    }
    
    public boolean accept(final Paragraph node) {
        return false;
    }
    
    public final Paragraph lookup(final FieldState s) {
        Paragraph shape = null;
        final ContentProvider provider = s.getDocFormatter().provider;
        final FieldNode source = s.state.fieldStart;
        final ContentResolver resolver = (ContentResolver)provider;
        final Edge sides = resolver.createRenderer(source);
        if (sides != null) {
            final KeyCache keyCache = resolver.owner.keyCache;
            CachedLookup guide = GraphicsUtils.findMapValueOrNull(keyCache.cache, source);
            // The entry is created and stored before the walk, so later lookups for the same
            // source share it.
            if (guide == null) {
                guide = new CachedLookup();
                keyCache.cache.put(source, guide);
            }
            final BlockBox2 t = sides.getBlock();
            final BlockBox2 start = (t != null) ? t : resolver.getRoot();
            BlockBox2 cur = start;
            // Walk outwards until a cached block or a resolved owner value is reached.
            while (true) {
                // A fresh entry has a null startBlock, so a walk that reaches a null block stops
                // here and matchNode(null) returns null.
                if (cur == guide.startBlock) {
                    if (this.accept(null)) {
                        guide.startBlock = start;
                    }
                    shape = this.matchNode(guide.result);
                    break;
                }
                final Object guideData = ContentResolver.resolveOwnerValue(cur, cur, this);
                // SENTINEL counts as no value, so the walk keeps climbing.
                if (guideData != null && guideData != ContentResolver.SENTINEL) {
                    shape = (Paragraph)guideData;
                    if (this.accept(shape)) {
                        guide.startBlock = start;
                        guide.result = shape;
                    }
                    break;
                }
                this.onStep();
                cur = (BlockBox2)cur.parent;
            }
        }
        if (shape == null) {
            this.onStart();
            shape = this.searchChain(s.state.fieldStart.getNode(2), true, true);
        }
        return shape;
    }
    
    public final Paragraph searchChain(final Node2 node, final boolean isPartOfTree, boolean next) {
        // Equal flags start the iterator at node and unequal ones start it after node. With next
        // true, guide.current is tested once before the first moveNext.
        final NodeIterator guide = next ^ isPartOfTree ? NodeIterator.startAfter(node) : NodeIterator.startAt(node);
        while (next || guide.moveNext(null, isPartOfTree, true, true, false, true)) {
            next = false;
            final Paragraph shape = this.matchNode(guide.current);
            if (shape != null) {
                return shape;
            }
        }
        return null;
    }
    
    public final Paragraph matchNode(final Node2 node) {
        // Only type-8 nodes reach match; null or any other type gives null.
        if (node != null && node.getNodeType() == 8) {
            return this.match((Paragraph)node);
        }
        return null;
    }
    
    public abstract boolean isReady();
    
    public abstract Paragraph match(final Paragraph p0);
}
