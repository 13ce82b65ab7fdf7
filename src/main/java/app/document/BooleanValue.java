/*
 * Wraps a boolean as a value of type 4 that reads as "1" or "0" as text and as 1 or 0 as a number.
 */
package app.document;

public final class BooleanValue extends BoolValue
{
	public boolean value;

	public BooleanValue(boolean flag) { value = flag; }
	@Override
	public final String asText() { return value ? "1" : "0"; }

	@Override
	public final boolean asBoolean() { return value; }
	@Override
	public final double asNumber() { return value ? 1 : 0; }
	@Override
	public final int getType() { return 4; }
}
