/*
 * Holds per-state rendering options; copy duplicates the primitive fields through clone.
 */
package app.document;

public class StyleState4 implements Cloneable {
	public boolean frozen;
	public RenderSettings settings = new RenderSettings();
	public int scaleLevel = 1;
	public boolean enabled = true;
	public int mode = 0;

	public final StyleState4 copy() {
		StyleState4 state2;
		try {
			state2 = (StyleState4) clone();
		} catch (CloneNotSupportedException ex) {
			throw new IllegalStateException(ex);
		}

		// Replacing settings with its own copy keeps the two states from sharing and mutating one
		// RenderSettings instance.
		state2.settings = this.settings.copy();
		return state2;
	}
}
