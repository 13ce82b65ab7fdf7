package app.document;

public class FieldElement extends ExportConfig {
	public StyleMap fieldStyles = new StyleMap();

	/**
	 * Element type code 70. fieldStyles starts non-null.
	 */
	@Override public int getElementType() {
		return 70;
	}
}
