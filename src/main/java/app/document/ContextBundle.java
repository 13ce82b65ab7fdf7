/*
 * Plain mutable holder of three public references, with no behavior.
 */
package app.document;

public final class ContextBundle {

	public Properties styleInfo;

	public NumberingProps layoutInfo;

	public BorderProps formatInfo;
}
