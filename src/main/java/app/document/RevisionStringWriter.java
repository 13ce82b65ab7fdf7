/*
 * A TextSink that hands each string to the writer the owner's context chooses for the element and
 * its level, writing nothing when there is no owner; lookupString takes names from its own
 * ResourceNamer.
 */
package app.document;

import app.render.Element2;
import app.render.ResourceNamer;

public final class RevisionStringWriter implements TextSink
{
    public ExportDocument owner;
    public ResourceNamer names;
    
    @Override
    public final void writeContent(final String s, final Element2 element, final boolean b) {
        if (this.owner != null) {
            this.owner.context.getWriter(element.level, element).write(s, b);
        }
    }
    
    @Override
    public final String lookupString(final int n) {
        return this.names.nextName(n);
    }
    
    public RevisionStringWriter(final ExportDocument owner) {
        this.owner = owner;
        this.names = new ResourceNamer();
    }
}
