package app.document;

import java.util.ArrayList;
import java.util.Collections;

import app.render.StringUtils;

/** Queries the points and parts of a diagram data model. */
public final class DataModelQuery
{
	/** The underlying data model. */
	public TableContext model;

	/** Finds the part with the given key. */
	public final Definition findPartFor(LengthSpec key)
	{
		for (Definition part : model.rows)
		{
			// Returns the first match in model order, or null when there is none.
			if (part.modelId.equals(key))
			{
				return part;
			}
		}
		return null;
	}

	/** Finds the point with the given key. */
	public final DataPoint findPointFor(LengthSpec key)
	{
		for (DataPoint point : model.cells)
		{
			if (point.ownerKey.equals(key))
			{
				return point;
			}
		}
		return null;
	}

	/** Returns the parOf connection (type 0) whose destination is the given key. */
	public final Definition findRootPart(LengthSpec iri)
	{
		for (Definition part : model.rows)
		{
			if (part.destId.equals(iri) && part.type == 0)
			{
				return part;
			}
		}
		return null;
	}

	/** Returns the parOf connections (type 0) from the given key, in srcOrd order. */
	public final ArrayList<Definition> findChildParts(LengthSpec iri)
	{
		ArrayList<Definition> result = new ArrayList<Definition>();

		for (Definition part : model.rows)
		{
			if (part.srcId.equals(iri) && part.type == 0)
			{
				result.add(part);
				result.size();
			}
		}

		// The result is empty when nothing matches.
		Collections.sort(result, new PartComparator());
		return result;
	}

	/** Computes the hierarchy depth of the given point in the diagram. */
	public final int depthOf(DataPoint source)
	{
		final Definition part;
		// The depth is the number of steps up to the document point, which has depth 0. For
		// example, a type 2 point whose root part targets the document point has depth 1. Any type
		// other than 1, 2, 3 or 5 throws.
		switch (source.type)
		{
			case 1:
				return 0;
			case 2:
				// get the root parts of the point.
				part = findRootPart(source.ownerKey);
				break;
			case 3:
			case 5:
				part = findPartFor(source.targetKey);
				break;
			default:
				throw new IllegalStateException("Unexpected point type.");
		}

		DataPoint target = findPointFor(part.srcId);
		return depthOf(target) + 1;
	}

	/**
	 * Validates the compatibility between part/point types.
	 */
	public static boolean isCompatibleType(int pointType, int partType)
	{
		// Point type 0 accepts any part type. Types 5, any negative value and any unlisted value
		// are never compatible.
		switch (pointType)
		{
			case 0:
				return true; // any part type.
			case 1:
				return partType == 0;
			case 2:
				return partType == 1;
			case 3:
				return partType == 2;
			case 4:
				return partType == 2;
			case 6:
				return partType == 2;
			case 7:
				return partType == 3;
			case 8:
				return partType == 4;
			case 9:
				return partType == 5;
			default:
				return false;
		}
	}

	/**
	 * Finds the type 4 point whose field data has the given key and value.
	 */
	public final DataPoint findFieldPoint(LengthSpec key, String symbol)
	{
		for (DataPoint point : model.cells)
		{
			if (point.type != 4)
			{
				continue;	//non-field
			}
			if (point.fieldData == null
					|| !key.equals(point.fieldData.state.getRoot()))
			{
				continue;	//different key
			}
			// The value in slot 1 is cast to String. A point with no value in slot 1 compares as
			// null.
			String fieldCode = point.fieldData.state
					.slots.hasValue(1)
					? (String) point.fieldData.state.slots.getValue(1)
					: null;
			if (StringUtils.areEqual(symbol, fieldCode))
			{
				return point;
			}
		}
		return null;
	}

	/**
	 * Gets the document point of the data model.
	 */
	public final DataPoint findDocumentPoint()
	{
		for (DataPoint point : model.cells)
		{
			if (point.type == 1)
				return point;
		}
		// Throws rather than returning null, so callers can rely on a result.
		throw new IllegalStateException("No document point in data model.");
	}

	/** Creates a query over the given data model. */
	public DataModelQuery(TableContext source)
	{
		this.model = source;
	}


}
