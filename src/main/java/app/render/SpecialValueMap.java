/*
 * A HashMap preloaded with three entries, mapping the keys 128, 142 and 158 each to 63.
 */
package app.render;

import java.util.HashMap;

public final class SpecialValueMap extends HashMap<Integer, Integer>
{
	public SpecialValueMap(WindowsCharsetProvider p)
	{
		put(128, 63);
		put(142, 63);
		put(158, 63);
	}
}
