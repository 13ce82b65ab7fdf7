/*
 * Places a block using its container and a chain of edges. Height comes from the last continued
 * edge of the chain, top depends on the block's kind, and left and width are taken straight from
 * the container. The block never splits.
 */
package app.document;

public class LinkedBlock extends LayoutBlock {
    @Override
    public final int getHeight() {
        // Computed once from the last continued edge of the chain.
        if (this.cachedHeight <= 0) {
            Edge edge = this.chainStart;
            int i = 0;
            while (edge.isContinued()) {
                Edge next = edge.getNext();
                if (next == null || !next.isContinued()) {
                    // Height is where that edge ends: its top plus the larger of its height and
                    // minimum height, so top 100, height 40 and minimum 60 give 160.
                    i = edge.getTop() + Math.max(edge.getHeight(), edge.getMinHeight());
                    break;
                }
                edge = next;
            }
            // When the chain start is not continued the result is 0, which the check above treats
            // as not cached, so the walk repeats on each call.
            this.cachedHeight = i;
        }
        return this.cachedHeight;
    }

    @Override
    public final int getTop() {
        switch (assertNontrivial2().getKind()) {
            case 12:
            case 13:
            case 15:
            case 16:
                return 0;
            case 14:
            case 17: {
                // Kinds 14 and 17 start right below the container content: a content top of 50
                // with height 30 gives 80.
                int top = getContainer().content.getTop();
                return getContainer().content.getHeight() + top;
            }
            default:
                throw new IllegalStateException();
        }
    }

    public final boolean isSameParent() {
        getContainer();
        ContainerBox div = (ContainerBox) getContainer();
        if (div.isDetached()) {
            return false;
        }
        if (div.previousPart == null) {
            return false;
        }
        // Flow containers count as the same parent when the link mode is set or when both parts
        // come from one flow source; other containers compare section indices.
        if (div instanceof FlowContainer) {
            BaseLayout layout = (FlowLayout) div.getContainer();
            return ((FlowSettings) ((FlowSource) layout.source).settings).linkMode != 0
                    || (FlowSource) layout.source == (FlowSource) ((FlowLayout) div.previousPart.getContainer()).source;
        }
        if (div.content.getSection().getIndex() == ((BlockContainer) div.previousPart).anchor.getSection().getIndex()) {
            return true;
        }
        return false;
    }

    @Override
    public final int getLeft() {
        return getContainer().getLeft();
    }

    @Override
    public final int getWidth() {
        return getContainer().getWidth();
    }

    @Override
    public final boolean canSplit() {
        return false;
    }

    @Override
    public final int getFlags() {
        return 8192;
    }
}
