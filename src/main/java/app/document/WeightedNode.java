/*
 * Estimates how many characters fit across a block from the font sizes of its text, and links
 * nodes into a tree whose members share one ConverterContext from the root.
 */
package app.document;

import app.render.MathUtil;
import java.util.HashMap;
import java.util.Map;

public final class WeightedNode {
    public ConverterContext cachedWeight;
    public WeightedNode parent;
    public StringBuilder builder = new StringBuilder();
    public double averageWeight;
    public int startIndex;
    public int childCount;
    public int endIndex;
    public int depth;
    public ExportConfig source;

    /**
     * Resolves lazily by walking to the root, so every node in a chain caches the same instance
     * the root created.
     */
    public final ConverterContext getWeight() {
        if (this.cachedWeight == null) {
            ConverterContext weight;
            WeightedNode node;
            if ((node = this.parent) != null) {
                weight = node.getWeight();
            } else {
                weight = new ConverterContext();
            }
            this.cachedWeight = weight;
        }
        return this.cachedWeight;
    }

    public WeightedNode(final Pass2 p1, final WeightedNode parent, final ExportConfig source) {
        // Total text length per font size.
        final HashMap<Double, Long> value = new HashMap<>();
        if (p1 != null) {
            final NodeList3 l = new NodeList3<>(p1, 21, true);
            for (ChildNodeIterator iterator = new ChildNodeIterator<>(l); iterator.hasNext(); ) {
                final Text2 t = (Text2) iterator.next();
                if (value.containsKey((double) t.font.getSize())) {
                    value.put((double) t.font.getSize(), value.get((double) t.font.getSize()) + t.text.length());
                } else {
                    MathUtil.put(value, (double) t.font.getSize(), (long) t.text.length());
                }
            }
            double averageWeight = 0.0;
            // With no text the weight is 8. Otherwise it is the length-weighted mean size times
            // 0.6 divided by 3.5; e.g. 100 chars at size 10 and 50 at size 20 give a mean of 13.33
            // and a weight of about 2.29.
            if (value.size() == 0) {
                averageWeight = 8.0;
            } else {
                final double factor = 0.6;
                long totalLength = 0L;
                double weightedSum = 0.0;
                for (final Map.Entry<Double, Long> entry : value.entrySet()) {
                    totalLength += entry.getValue();
                    weightedSum += (double) entry.getValue() * entry.getKey();
                }
                // If every text is empty, totalLength is 0, so the weight becomes NaN and
                // childCount later truncates to 0.
                averageWeight = weightedSum * factor / totalLength / 3.5;
            }
            this.averageWeight = averageWeight;
            averageWeight = Math.max(p1.getAvailableWidth(), 0.0);
            final double averageWeight2 = this.averageWeight;
            // A negative available width counts as 0; e.g. a width of 200 divided by a weight of
            // about 2.29 gives 87.5, which truncates to 87.
            this.childCount = (int) (averageWeight / averageWeight2);
            this.parent = parent;
            this.source = source;
            if (parent != null) {
                // Child nodes start with both indices at the shared context's counter; a root
                // leaves them at 0.
                this.startIndex = this.getWeight().counter;
                this.endIndex = this.getWeight().counter;
            }
            this.depth = 0;
            return;
        }
        // A null p1 raises a NullPointerException via throw null.
        throw null;
    }
}
