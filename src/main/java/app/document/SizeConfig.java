/*
 * Three int limits, each defaulting to 1024; because every field is a primitive, the clone from
 * copy is fully independent.
 */
package app.document;

public final class SizeConfig implements Cloneable {

	public SizeConfig() {
		maxWidth = 1024;
		maxHeight = 1024;
		maxDepth = 1024;
	}

	public final SizeConfig copy() {
		Object result;
		try {
			result = this.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
		return (SizeConfig) result;
	}

	public int maxWidth;
	public int maxHeight;
	public int maxDepth;
}
