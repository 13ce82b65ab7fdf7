package app.document;

/**
 * Save options for format 30, with all three flags on by default.
 */
public class PropertyOptions extends ProcessSettings {

	@Override
	public int getSaveFormat() {
		return 30;
	}

	public boolean inheritable = true;
	public boolean overridable = true;
	public boolean cacheable = true;

}
