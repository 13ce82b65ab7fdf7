package app.document;

import java.util.HashMap;
import java.util.Map;

/**
 * A point of a diagram data model. Uses a super-set of fields to store the
 * different types of points.
 */
public final class DataPoint extends ItemHolder2 {

	/** The key of this point. */
	public LengthSpec ownerKey;

	/** The key of the part this point refers to (for types 3 and 5). */
	public LengthSpec targetKey;

	/**
	 * The parent point; nothing in this class sets or reads it.
	 */
	public DataPoint parentPoint;

	public LineList style;

	/**
	 * Null until getStyleMap is first called, so code that reads the field directly must allow for
	 * null.
	 */
	public HashMap<String, String> styleMap;

	public RenderContext4 format;

	/**
	 * Null until getPropertyMap is first called.
	 */
	public HashMap<String, String> propertyMap;

	/** The point type; 1 is the document point, 4 carries field data. */
	public int type = 2;

	/** The field data of a type 4 point. */
	public StreamState fieldData;

	/** Returns the style dictionary, creating it on first use. */
	public final Map<String, String> getStyleMap()
	{
		// Created on first use, so points that never get styles keep no map.
		if (styleMap == null)
		{
			styleMap = new HashMap<String, String>();
		}
		return styleMap;
	}

	/** Returns the property dictionary, creating it on first use. */
	public final Map<String, String> getPropertyMap()
	{
		if (propertyMap == null)
		{
			propertyMap = new HashMap<String, String>();
		}
		return propertyMap;
	}

	/** The point whose content this point shows; null for none (SmartArtRenderer). */
	public LayoutLink layoutLink;

	/** The key of this point (its model id). */
	public final LengthSpec getId()
	{
		return ownerKey;
	}
}
