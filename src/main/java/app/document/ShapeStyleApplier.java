/*
 * Takes the source child at the given index, applies the collector's style to it, then adds it to
 * the collector.
 */
package app.document;

public final class ShapeStyleApplier extends CursorProcessor {
    @Override
    public final void process(final DrawContext state, final int index) {
        final Node2 node = (ShapeNode) state.source.content.children.get(index);
        final NodeCollector collector = (NodeCollector) state.collector;
        node.applyStyle(collector.style);
        collector.add(node);
    }
}
