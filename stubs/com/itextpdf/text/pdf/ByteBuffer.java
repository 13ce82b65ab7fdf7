// Stand-in for iText 5's PDF byte buffer (iText's licence rules it out): OpenPDF's ByteBuffer does
// the work; the appends return this type so calls can be chained as the callers do.
package com.itextpdf.text.pdf;

public class ByteBuffer extends com.lowagie.text.pdf.ByteBuffer {

    @Override
    public ByteBuffer append(byte[] bytes) {
        super.append(bytes);
        return this;
    }

    @Override
    public ByteBuffer append(String text) {
        super.append(text);
        return this;
    }
}
