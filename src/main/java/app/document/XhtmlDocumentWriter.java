/*
 * Writes the outer structure of an HTML or XHTML document through a Config writer built from the
 * options' charset, with a default fallback. writeDoctype uses the view mode to decide whether to
 * emit a doctype and namespaces before opening the root element. pushElement records each opened
 * element as a Frame on the stack. finish pops and closes every remaining frame before closing or
 * flushing the output.
 */
package app.document;

import app.render.ArrayStack;
import app.render.CharsetInfo;
import app.render.DefaultFallback;
import app.render.InputSource;

public final class XhtmlDocumentWriter
{
    public ArrayStack<Frame> stack;
    public Config writer;
    public HtmlSaveOptions options;
    
    public XhtmlDocumentWriter(final InputSource result, final HtmlSaveOptions options) {
        this.options = options;
        final CharsetInfo info = options.charset.getCharsetInfo();
        info.fallback = new DefaultFallback();
        this.writer = new Config(result, info, false, true);
        this.stack = new ArrayStack<Frame>();
    }
    
    /**
     * View mode 0 writes no doctype. Modes 1 and 3 write an XHTML 1.1 or 1.0 Transitional doctype
     * plus the xhtml namespace. Mode 2 writes a doctype without public or system ids. Any other
     * mode writes nothing, not even the root. Only modes 0, 1 and 3 can add the office namespace.
     */
    public final void writeDoctype(final String name) {
        final int viewMode = this.options.getViewMode();
        if (viewMode == 0) {
            this.pushElement(name, 0);
            if (!this.options.writeOfficeNamespace) {
                return;
            }
        }
        else if (viewMode == 1 || viewMode == 3) {
            this.writer.setFormatted(false);
            this.writer.writeDocType(name, this.options.xhtml11 ? "-//W3C//DTD XHTML 1.1//EN" : "-//W3C//DTD XHTML 1.0 Transitional//EN", this.options.xhtml11 ? "http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd" : "http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd");
            this.pushElement(name, 0);
            this.writer.writeAttribute("xmlns", "http://www.w3.org/1999/xhtml");
            if (!this.options.writeOfficeNamespace) {
                return;
            }
        }
        else {
            if (viewMode != 2) {
                return;
            }
            this.writer.writeDocType(name, null, null);
            this.pushElement(name, 0);
            return;
        }
        this.writer.writeAttribute("xmlns:o", "urn:schemas-microsoft-com:office:office");
    }
    
    public final void pushElement(final String name, final int flag) {
        if (this.options == null) {
            throw null;
        }
        this.writer.startElement(name);
        if (this.options == null) {
            throw null;
        }
        // The frame stores flag as its kind, which closeTop reads to choose how to end the
        // element.
        this.stack.push(new Frame(flag, false));
    }
    
    public final void finish() {
        while (this.stack.size() != 0) {
            this.closeTop();
        }
        final int viewMode = this.options.getViewMode();
        // Modes 1 and 3 close the writer; other modes only flush its sink and leave the writer
        // open.
        if (viewMode == 1 || viewMode == 3) {
            this.writer.close();
        }
        else {
            this.writer.sink.flush();
        }
    }
    
    public final void closeTop() {
        final Frame top = this.stack.pop();
        if (this.options == null) {
            throw null;
        }
        // Kind 1 frames end with endElement(false) and all others with endElement(true); the flag
        // given to pushElement decides which.
        if (top.kind == 1) {
            this.writer.endElement(false);
        }
        else {
            this.writer.endElement(true);
        }
    }
    
    /**
     * Stack entry recording how one open element is to be closed.
     */
    public static final class Frame
    {
        public int kind;
        public boolean ended;
        
        public Frame(final int kind, final boolean ended) {
            this.kind = kind;
            this.ended = ended;
        }
    }
}
