package app.document;

import app.render.CacheAttributes;

/**
 Holds an object together with its cache attributes.
 */
public class ValueHolder3
{
	// The object to store.
	public Object value;
	// The cache attributes.
	public CacheAttributes cache;

	public ValueHolder3(Object o, CacheManager v)
	{
		this.value = o;

		// Get the default cache attributes.
		this.cache = CacheAttributes.defaults();
	}
}
