package app.document;

/**
 * Named value with a label, carrying its format.
 */
public abstract class NamedValue3 {
	public ValueFormat format;
	public abstract String getName();
	public abstract String getLabel();

	public NamedValue3(ValueFormat format) {
		this.format = format;
	}
}
