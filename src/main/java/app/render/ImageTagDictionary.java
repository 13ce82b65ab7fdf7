/*
 * Builds a Container over the static tagTable, which is shared by every instance. The static block
 * fills that table with eleven consecutive ids from 8192 to 8202, each registered with 32 and
 * true.
 */
package app.render;

public final class ImageTagDictionary extends Container
{
	public ImageTagDictionary()
	{
		super(tagTable);
	}

	public static IdMapping tagTable = new IdMapping();

	static
	{
		tagTable.register(
			8192,
			32,
			true);
		tagTable.register(
			8193,
			32,
			true);
		tagTable.register(
			8194,
			32,
			true);
		tagTable.register(
			8195,
			32,
			true);
		tagTable.register(
			8196,
			32,
			true);
		tagTable.register(
			8197,
			32,
			true);
		tagTable.register(
			8198,
			32,
			true);
		tagTable.register(
			8199,
			32,
			true);
		tagTable.register(
			8200,
			32,
			true);
		tagTable.register(
			8201,
			32,
			true);
		tagTable.register(
			8202,
			32,
			true);
	}
}
