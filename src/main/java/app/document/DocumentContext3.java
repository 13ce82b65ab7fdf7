/*
 * Holds an export request and a NameResolver built from that request's document settings, and
 * forwards name lookups and format reads to them; the constructor does not set writer.
 */
package app.document;

public final class DocumentContext3
{
	public NameResolver resolver;
	
	public app.render.ByteSink writer;
	
	public final String nameAt(int idx)
	{
		return this.resolver.names.nameAt(idx);
	}
	
	public final FormatInfo getFormat()
	{
		return ((FormatInfo)this.document.format);
	}
	
	public ExportRequest document;
	
	public DocumentContext3(ExportRequest ctx, RevisionWriter revisionWriter)
	{
		this.document = (ctx);
		// Needs document assigned on the line above, since the resolver is built from
		// this.document.document.settings.
		this.resolver = new NameResolver((this.document.document.settings));
	}
}
