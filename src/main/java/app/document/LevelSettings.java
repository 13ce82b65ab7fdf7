/*
 * Settings with style code 4 whose four setters each write one flag id through setFlag, passing
 * the same boolean for both value arguments.
 */
package app.document;

public final class LevelSettings extends FormulaDefaults {

	@Override
	public final int getStyleCode() {
		return 4;
	}

	public final void setLevel1(boolean enabled) {
		setFlag(15080, enabled, enabled);
	}

	public final void setLevel2(boolean enabled) {
		setFlag(15070, enabled, enabled);
	}

	public final void setLevel3(boolean enabled) {
		setFlag(15060, enabled, enabled);
	}

	public final void setLevel4(boolean enabled) {
		setFlag(15050, enabled, enabled);
	}
}
