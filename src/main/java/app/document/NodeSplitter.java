package app.document;

import app.render.AreaNode;
import app.render.Builder;
import app.render.GlyphMapping;
import app.render.MathUtil;
import app.render.NamedEvent;
import app.render.Container;
import app.render.PathNode;
import app.render.PositionedText;
import app.render.ServiceObject;
import app.render.TextRun;
import app.render.TimedEvent;
import app.render.TimedLabel;
import app.render.Visitable;
import app.render.Visitor4;
import java.util.ArrayList;

/**
 * Splits a tree into a copy without flagged nodes and the original without the other collected nodes.
 */
public final class NodeSplitter extends Visitor4 {
    /**
     * addedNodes collects the visited leaf types; removedNodes collects nodes that share a flag
     * bit with the mask.
     */
    public ArrayList<Visitable> addedNodes;
    public ArrayList<Visitable> removedNodes;
    public int flagMask;

    /// <summary>
    /// Initializes a new instance of <see cref="NodeSplitter"/> class
    /// with the specified flag mask.
    /// </summary>
    public NodeSplitter(int mask) {
        addedNodes = new ArrayList<Visitable>();
        removedNodes = new ArrayList<Visitable>();
        this.flagMask = mask;
    }

    /// <summary>
    /// Collects nodes whose flags match the mask and skips them.
    /// </summary>
    @Override
    public final boolean matchesMask(FlaggedNode element) {
        // Check whether node should be present in current container.
        if ((flagMask & element.flags) != 0) {
            MathUtil.addItem(removedNodes, element);
            return false;
        }

        return true;
    }

    // Collects a path node.
    @Override
    public final void visitPath(PathNode element) {
        MathUtil.addItem(addedNodes, element);
    }

    // Collects a named event.
    @Override
    public final void visitNamedEvent(NamedEvent anchor) {
        MathUtil.addItem(addedNodes, anchor);
    }

    // Collects a text run.
    @Override
    public final void visitTextRun(TextRun anchor) {
        MathUtil.addItem(addedNodes, anchor);
    }

    // Collects an area node.
    @Override
    public final void visitArea(AreaNode element) {
        MathUtil.addItem(addedNodes, element);
    }

    // Collects a glyph mapping.
    @Override
    public final void visitGlyphMapping(GlyphMapping element) {
        MathUtil.addItem(addedNodes, element);
    }

    // Collects positioned text.
    @Override
    public final void visitPositionedText(PositionedText element) {
        MathUtil.addItem(addedNodes, element);
    }

    // Collects a timed label.
    @Override
    public final void visitTimedLabel(TimedLabel element) {
        MathUtil.addItem(this.addedNodes, element);
    }

    // Collects a timed event.
    @Override
    public final void visitTimedEvent(TimedEvent element) {
        MathUtil.addItem(addedNodes, element);
    }

    // Collects a service object.
    @Override
    public final void visitServiceObject(ServiceObject element) {
        MathUtil.addItem(addedNodes, element);
    }

    /// <summary>
    /// Splits a tree into a copy without flagged nodes and the original.
    /// </summary>
    public static Builder[] splitTree(Builder source, int attributes) {
        var instance = new NodeSplitter(attributes);
        source.accept(instance);

        var result = new Builder[2];
        // With nothing flagged, the source is returned unchanged as the first result and the
        // second is null.
        if (instance.removedNodes.size() == 0) {
            result[0] = source;
            result[1] = null;
        } else {
            // Detach flagged nodes from their parents before copying.
            var originParents = new Container[instance.removedNodes.size()];
            for (int i = 0; i < instance.removedNodes.size(); i++) {
                var n = instance.removedNodes.get(i);
                // Parents are saved so that each node can be put back later. Every flagged node
                // must have a parent.
                originParents[i] = n.parent;
                originParents[i].removeAt(originParents[i].indexOf(n));
            }

            // The clone is taken while the flagged nodes are detached, so the copy never contains
            // them.
            result[0] = (Builder) source.cloneNode();
            // Removing the collected leaves from the source leaves it with the other content. The
            // checks skip nodes that are already detached.
            for (var n : instance.addedNodes) {
                // Detach the collected nodes from the original.
                if (n != null && n.parent != null) {
                    int index = n.parent.indexOf(n);
                    if (index >= 0) {
                        n.parent.removeAt(index);
                    }
                }
            }

            // Put the flagged nodes back into their parents.
            for (int i = 0; i < instance.removedNodes.size(); i++) {
                // Restored with add(), not at their original index, so sibling order may differ.
                originParents[i].add(instance.removedNodes.get(i));
            }

            // The second result is the modified source itself, not a copy.
            result[1] = source;
        }

        return result;
    }
}
