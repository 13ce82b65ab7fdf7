/*
 * Visitor that expands each visited path into the list of paths collected by ImageCodec and
 * splices those lists back into the builder. begin and finish must be paired, because they push
 * and pop the current writer and its slot array, so nested builders keep separate slots.
 */
package app.document;

import app.render.ImageCodec;
import app.render.Builder;
import app.render.CollectOptions;
import app.render.FilterInfo;
import app.render.ModelPair;
import app.render.PathNode;
import app.render.ObjectStack;
import app.render.Visitor4;
import java.util.ArrayList;

public final class NodeCollector extends Visitor4 {
    public Object[] slots;
    public Builder writer;

    public ObjectStack<Builder> builders = new ObjectStack<>();

    public ObjectStack<Object[]> state = new ObjectStack<>();

    @Override
    public final boolean acceptFilter(FilterInfo mr) {
        return false;
    }

    @Override public final void begin(Builder builder) {
        builders.push(writer);
        writer = builder;

        state.push(slots);
        slots = new Object[builder.getPathCount()];
    }

    @Override
    public final void finish(Builder builder) {
        int offset = 0;
        for (int i = 0; i < slots.length; ++i) {
            // Example: slots [null, 3 nodes, null, 1 node] put the three at 1, 2 and 3 and raise
            // offset to 2, so slot 3 lands at 5; an empty list lowers offset by one.
            ArrayList<PathNode> nodes = (ArrayList<PathNode>) slots[i];
            if (nodes != null) {
                // Each collected list replaces one entry, shifting later ones.
                int index = i + offset;
                builder.reserve(index);

                for (PathNode node: nodes) {
                    builder.put(index, node);
                    ++index;
                }

                offset += nodes.size() - 1;
            }
        }

        writer = builders.pop();

        slots = state.pop();
    }

    @Override public final void visitPath(PathNode path) {
        ModelPair model = path.strokeStyle == null
            ? new ModelPair() : path.strokeStyle.model;

        ArrayList<PathNode> paths = ImageCodec.collectPaths(
            path, new CollectOptions(model, false, false, false)).getPaths();

        // An empty list instead of null makes finish still process this slot.
        if (paths == null) {
            paths = new ArrayList<>();
        }

        slots[writer.paths.indexOf(path)] = paths;
    }
}
