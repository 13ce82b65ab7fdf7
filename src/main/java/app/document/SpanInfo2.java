/*
 * Plain holder for an index (starting at 0), a key and value pair, and start and end dimensions.
 */
package app.document;

public final class SpanInfo2
{
	public int index = 0;
	public String key;
	public String value;
	public ImageDimension start;
	public ImageDimension end;
}
