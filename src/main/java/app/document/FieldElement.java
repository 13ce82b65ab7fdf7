package app.document;

public class FieldElement extends ExportConfig {
	public FieldStyleSheet fieldStyles = new FieldStyleSheet();

	/**
	 * Save format 70. fieldStyles starts non-null.
	 */
	@Override public int getSaveFormat() {
		return 70;
	}
}
