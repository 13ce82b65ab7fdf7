/*
 * Holds the state of one drawing pass over a ChartModel: the clip box, a packed stroke width and a
 * stack of Builder states that also form a tree. insertState adds a Builder under the current one
 * and pushes it. popState pops it and drops it again if it stayed empty, so the two calls go in
 * pairs. The PathBuilder is given this object when it is built.
 */
package app.document;

import app.render.Bounds;
import app.render.Builder;
import app.render.ObjectStack;
import app.document.common.FloatCompare;
import app.render.GraphicsUtils;
import app.render.IndexedNodeMap;
import app.render.MathUtil;
import java.util.Iterator;

public final class DrawingState {
	
	public ChartModel document;
	public PathBuilder pathBuilder;
	public Layout transform;
	public Bounds clipBox;
	public long strokeWidth;
	public float scale;
	public float offset;
	public ObjectStack<Builder> stateStack;
	public Builder[] states;
	public IndexedNodeMap<byte[]> byteCache;
	public int depth;
	public int maxDepth;
	
	
	/**
	 * A point packs x as the float bits of its low 32 bits, and MathUtil.unpackY reads y. While
	 * clipBox is unset every point counts as inside; otherwise the test includes the edges.
	 */
	public final boolean containsPoint(long point) {
		if (!clipBox.isUnset()) {
			Bounds box = clipBox;
			int x = (int) point;
			if (!(FloatCompare.greaterOrEqual(Float.intBitsToFloat(x), box.left) && FloatCompare.lessOrEqual(Float.intBitsToFloat(x), box.right())
					&& FloatCompare.greaterOrEqual(MathUtil.unpackY(point), box.top) && FloatCompare.lessOrEqual(MathUtil.unpackY(point), box.bottom()))) {
				return false;
			}
		}
		return true;
	}

	public DrawingState(ChartModel doc, RenderRequest request) {
		clipBox = Bounds.UNSET;
		strokeWidth = 0L;
		stateStack = new ObjectStack<Builder>();
		byteCache = new IndexedNodeMap<byte[]>(0);

		document = doc;
		pathBuilder = new PathBuilder(this);
		transform = request.target;
		// Both halves of request.size are converted with GraphicsUtils.toEmu and packed again; the
		// low half is the width that getHalfWidth and getCellPadding read.
		strokeWidth = MathUtil.packFloats(GraphicsUtils.toEmu(Float.intBitsToFloat((int) request.size)), GraphicsUtils.toEmu(MathUtil.unpackHigh(request.size)));
		stateStack.push(new Builder());
		states = new Builder[25];
	}

	public final void insertState(int index, Builder state) {
		if (index >= currentState().getCount()) {
			currentState().addChild(state);
			stateStack.push(state);
		} else {
			currentState().insertChild(index, state);
			stateStack.push(state);
		}

	}

	/**
	 * The result is cached, and zero means not yet computed, so a true result of zero is
	 * recomputed on each call. Charts of kind 7, 8, 9 or 12 give their largest series index; all
	 * others give their child count minus one.
	 */
	public final int getMaxDepth() {
		if (maxDepth == 0) {
			for (Chart chart : document.content.drawing.getCharts()) {
				int kind = chart.getKind();
				if (kind != 7 && kind != 8 && kind != 9 && kind != 12) {
					maxDepth = Math.max(chart.getChildList().size() - 1, maxDepth);
					continue;
				}

				Iterator<ChartSeries> iterator = chart.getChildList().iterator();

				while (iterator.hasNext()) {
					maxDepth = Math.max(iterator.next().getIndex(), maxDepth);
				}
			}
		}

		return maxDepth;
	}

	public final Builder getStateAt(int index) {
		if (states[index] == null) {
			states[index] = new Builder();
		}

		return states[index];
	}

	public final Builder currentState() {
		return stateStack.peek();
	}

	/**
	 * The popped state is removed from its parent only when it has no children and its index is
	 * above 0, so a first child stays in place.
	 */
	public final void popState() {
		Builder popped = currentState();
		stateStack.pop();
		int index = currentState().indexOf(popped);
		if (popped.getCount() == 0 && index > 0) {
			currentState().removeAt(index);
		}

	}

	public final float getHalfWidth() {
		return Float.intBitsToFloat((int) strokeWidth) / 2.0F;
	}

	/**
	 * Example: a width of 10 with padding 1.5 gives 1.5 * 2 + 10 / 5 = 5.
	 */
	public final float getCellPadding() {
		float fifth = Float.intBitsToFloat((int) strokeWidth) / 5.0F;
		return pathBuilder.padding * 2.0F + fifth;
	}
}
