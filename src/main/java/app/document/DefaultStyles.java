/*
 * Holds style values keyed by integer id: one static table shared by all instances and filled once
 * when the class initializes, plus a map per instance that callers fill through setValue. Each
 * instance also carries a parent link that this class only stores, so how the instance map, the
 * parent and the shared table combine is decided by whoever reads them.
 */
package app.document;

import app.render.IndexedNodeMap;

/** Indexed style values, with a shared table of default values. */
public final class DefaultStyles
{
	/**
	 * Shared by every instance and filled once in the static block below; id 9 is the only id from
	 * 0 to 66 with no entry.
	 */
	public static IndexedNodeMap<Object> defaults;

	static
	{
		// Integer literals such as 0, 12, 100 and -1 box to Integer, while 90.0, 0.0 and NaN box
		// to Double, so a reader must cast each entry to the type stored at that id; casting the
		// entry at id 3 to Double throws ClassCastException.
		defaults = new IndexedNodeMap<>( 0 );
		defaults.set( 0, 90.0, false );
		defaults.set( 1, true, false );
		defaults.set( 2, true, false );
		defaults.set( 3, 0, false );
		// -Double.MAX_VALUE is the most negative finite double, unlike Double.MIN_VALUE, which is
		// the smallest positive one.
		defaults.set( 4, -Double.MAX_VALUE, false );
		defaults.set( 5, false, false );
		defaults.set( 6, 0, false );
		defaults.set( 7, false, false );
		defaults.set( 8, false, false );
		defaults.set( 10, false, false );
		defaults.set( 11, false, false );
		defaults.set( 12, 0, false );
		defaults.set( 13, false, false );
		defaults.set( 14, Double.NaN, false );
		defaults.set( 15, "", false );
		defaults.set( 16, Double.NaN, false );
		defaults.set( 17, Double.NaN, false );
		defaults.set( 18, false, false );
		defaults.set( 19, Double.NaN, false );
		defaults.set( 20, "", false );
		defaults.set( 21, 100, false );
		defaults.set( 22, false, false );
		defaults.set( 23, 0.0, false );
		defaults.set( 24, true, false );
		defaults.set( 25, 0, false );
		defaults.set( 26, Double.NaN, false );
		defaults.set( 27, -1, false );
		defaults.set( 28, false, false );
		defaults.set( 29, 0, false );
		defaults.set( 30, 0, false );
		defaults.set( 31, 12, false );
		defaults.set( 32, false, false );
		defaults.set( 33, false, false );
		defaults.set( 34, false, false );
		defaults.set( 35, Double.NaN, false );
		defaults.set( 36, false, false );
		defaults.set( 37, Double.NaN, false );
		defaults.set( 38, Double.NaN, false );
		defaults.set( 39, 0, false );
		defaults.set( 40, 0, false );
		defaults.set( 41, false, false );
		defaults.set( 42, 0, false );
		defaults.set( 43, false, false );
		defaults.set( 44, false, false );
		defaults.set( 45, false, false );
		defaults.set( 46, 0, false );
		defaults.set( 47, false, false );
		defaults.set( 48, 0, false );
		defaults.set( 49, 0, false );
		defaults.set( 50, 0, false );
		defaults.set( 51, false, false );
		defaults.set( 52, Double.NaN, false );
		defaults.set( 53, 0, false );
		defaults.set( 54, 0, false );
		defaults.set( 55, Double.NaN, false );
		defaults.set( 56, false, false );
		defaults.set( 57, false, false );
		defaults.set( 58, false, false );
		defaults.set( 59, true, false );
		defaults.set( 60, false, false );
		defaults.set( 61, false, false );
		defaults.set( 62, 0, false );
		defaults.set( 63, 0, false );
		defaults.set( 64, false, false );
		defaults.set( 65, true, false );
		defaults.set( 66, 0.0, false );
	}

	public IndexedNodeMap<Object> values;
	/**
	 * Null until a caller assigns it; nothing in this class follows it.
	 */
	public DefaultStyles parent;

	public DefaultStyles()
	{
		// Each instance starts with its own empty map.
		this.values = new IndexedNodeMap<>( 0 );
	}

	public final void setValue( int id, Object value )
	{
		// Writes only to this instance's map and leaves the shared defaults table untouched.
		values.set( id, value, false );
	}
}
