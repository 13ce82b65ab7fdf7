/*
 * Base for table layout strategies, holding the source container and an Edge state. create picks
 * AlternateLayoutStrategy when the table model's settings options are enabled, otherwise
 * DefaultLayoutStrategy.
 */
package app.document;

public abstract class LayoutStrategy {

	public Container source;
	public Edge state;

	public static LayoutStrategy create(Container2 table) {
		return ((LayoutOptions) ((TableSettings) ((TableModel) table.model).settings).options).enabled
				? new AlternateLayoutStrategy(table)
				: new DefaultLayoutStrategy(table);
	}

	public LayoutStrategy(Container source) {
		this.source = source;
	}

	public abstract boolean isVisible();

	public abstract boolean isEmpty();

	public abstract boolean isFixed();
}
