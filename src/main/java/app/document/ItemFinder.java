/*
 * Base for finders that map a DataPoint to a list of matching DataPoints over a DataModelQuery.
 * findAll builds a fresh finder of any code with this instance's query and reversed flag, so one
 * finder can run another.
 */
package app.document;

import java.util.ArrayList;

public abstract class ItemFinder {

	public ItemFinder(DataModelQuery query, boolean b) {
		context = query;
		reversed = b;
	}

	/**
	 * Codes outside 0 to 12 fall back to EmptyChildNode, the same class as code 7, so no code
	 * yields null.
	 */
	public static ItemFinder createFinder(DataModelQuery query, int i, boolean b) {
		switch (i) {
		case 0:
			return new AncestorChainCollector(query, b);

		case 1:
			return new PreviousFinder(query, b);

		case 2:
			return new EdgeListBuilder(query, b);

		case 3:
			return new ChildExpander(query, b);

		case 4:
			return new CompositeSegment(query, b);

		case 5:
			return new RangeExpander(query, b);

		case 6:
			return new ParentFinder(query, b);

		case 7:
			return new EmptyChildNode(query, b);

		case 8:
			return new ReferenceResolver(query, b);

		case 9:
			return new TreeWalker(query, b);

		case 10:
			return new SiblingFinder(query, b);

		case 11:
			return new ChildrenExpander(query, b);

		case 12:
			return new SingleItemSplitter(query, b);
		}

		return new EmptyChildNode(query, b);
	}

	public abstract ArrayList<DataPoint> findMatches(DataPoint point);

	/**
	 * Always runs code 8, a ReferenceResolver, whatever this finder's own type; returns null when
	 * it finds no match.
	 */
	public final DataPoint findFirst(DataPoint point) {
		DataPoint result = null;
		ArrayList<DataPoint> matches = findAll(8, point);
		matches.size();

		if (matches.size() == 0)
			return result;

		result = matches.get(0);
		return result;
	}

	public final ArrayList<DataPoint> findAll(int i, DataPoint point) {
		ItemFinder lItemFinder = createFinder(context, i, reversed);
		return lItemFinder.findMatches(point);
	}

	public DataModelQuery context;
	public boolean reversed;
}
