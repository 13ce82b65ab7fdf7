/*
 * Adds a text range to the cursor's query target at the rope position mapped from textLength,
 * rejecting lengths the map cannot resolve.
 */
package app.document;

import app.render.IdMapping;

public final class RangeInsertOp extends CursorProcessor {
	@Override
	public final void process(DrawContext cursor, int textLength) {
		TextRope rope = cursor.rope;
		TextTarget textTarget = cursor.target;
		int endIndex = rope.map.get(textLength);
		if (IdMapping.isNotFound(endIndex)) {
			throw new java.lang.IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: endIndex");
		}

		int index = rope.positionAt(endIndex);
		// The target must be a TextQuery, or this cast fails.
		TextQuery textQuery = (TextQuery) textTarget;
		TextRange range = new TextRange(textQuery.source, index);
		textQuery.add(range);
	}
}
