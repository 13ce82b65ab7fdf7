/*
 * Groups one CellPoint per property family, from paragraph and character properties through table,
 * section, drawing, note and revision properties, so callers reach each family's store by field
 * name. Every field is created when the store is built, so none starts null, and each family gets
 * its own instance rather than sharing one.
 */
package app.document;

public final class PropertyStore
{
	/**
	 * The fields are public and not final, so a caller may replace any family's CellPoint after
	 * construction.
	 */
	public CellPoint paragraphProps = new CellPoint();
	public CellPoint characterProps = new CellPoint();
	public CellPoint tableProps = new CellPoint();
	public CellPoint rowProps = new CellPoint();
	public CellPoint cellProps = new CellPoint();
	public CellPoint listProps = new CellPoint();
	public CellPoint frameProps = new CellPoint();
	public CellPoint borderProps = new CellPoint();
	public CellPoint shadingProps = new CellPoint();
	public CellPoint tabProps = new CellPoint();
	public CellPoint sectionProps = new CellPoint();
	public CellPoint headerProps = new CellPoint();
	public CellPoint footerProps = new CellPoint();
	public CellPoint fontProps = new CellPoint();
	public CellPoint imageProps = new CellPoint();
	public CellPoint pageProps = new CellPoint();
	public CellPoint columnProps = new CellPoint();
	public CellPoint styleProps = new CellPoint();
	public CellPoint numberProps = new CellPoint();
	public CellPoint commentProps = new CellPoint();
	public CellPoint bookmarkProps = new CellPoint();
	public CellPoint fieldProps = new CellPoint();
	public CellPoint hyperlinkProps = new CellPoint();
	public CellPoint drawingProps = new CellPoint();
	public CellPoint shapeProps = new CellPoint();
	public CellPoint textboxProps = new CellPoint();
	public CellPoint noteProps = new CellPoint();
	public CellPoint revisionProps = new CellPoint();
}
