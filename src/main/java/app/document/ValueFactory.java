package app.document;

/**
 * Describes a factory for BoolValue class.
 */
public interface ValueFactory
{
	/**
	 * Create new BoolValue.
	 * @param value Source of the value.
	 * @return New instance of BoolValue.
	 */
	BoolValue create(ValueSource value);
}
