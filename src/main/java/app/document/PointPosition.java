/*
 * Gives the 1-based position of the first resolved DataPoint among the points the resolver returns
 * for a two-row GridState built around its type; 0 means nothing was resolved, matched or found.
 */
package app.document;

import java.util.ArrayList;

public abstract class PointPosition extends LayoutItem {

	public final int getPosition(boolean fromEnd) {

		ArrayList<DataPoint> nodes = resolveNodes();

		if (nodes.size() == 0) {
			return 0;
		}

		DataPoint targetObject = nodes.get(0);

		GridState gridState = new GridState();
		gridState.columnStarts = new int[] { 8, 2 };

		gridState.mergedFlags = new boolean[] { false, true };

		// Map the target's point type to its grid row.
		int kind;
		switch (targetObject.type) {
		case 0:
			kind = 1;
			break;
		case 1:
			kind = 2;
			break;
		case 2:
			kind = 3;
			break;
		case 3:
			kind = 7;
			break;
		case 4:
			kind = 8;
			break;
		case 5:
			kind = 9;
			break;
		default:
			// Only types 0 to 5 are handled; any other type throws rather than returning 0.
			throw new IllegalStateException("Unexpected point type.");
		}

		gridState.rowStarts = new int[] { 0, kind };

		gridState.columnWidths = new int[] { 1, 1 };
		gridState.spanCounts = new int[] { 1, 1 };
		gridState.rowHeights = new int[] { 0, 0 };

		ArrayList matches = this.resolver.resolve(gridState, targetObject);

		if (matches.size() == 0) {
			return 0;
		}

		// Find index of the target object in the matches.

		for (int i = 0; i < matches.size(); i++) {
			// Matching is by reference, so an equal but distinct object is not found.
			if (matches.get(i) == targetObject) {
				if (fromEnd) {
					// With 4 matches and the target at index 1, counting from the end gives 4 - 1
					// = 3, and counting from the start gives 2.
					return matches.size() - i;
				} else {
					return i + 1;
				}
			}
		}

		return 0;
	}

	public PointPosition(DataModelQuery query, DataPoint point, GridState state) {
		super(query, point, state);
	}
}
