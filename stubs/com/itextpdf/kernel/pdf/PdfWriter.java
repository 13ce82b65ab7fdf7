// Stand-in for iText's PDF writer (iText's licence rules it out): the stream a document is written to.
package com.itextpdf.kernel.pdf;

import java.io.OutputStream;

public class PdfWriter {
    private final OutputStream outputStream;

    public PdfWriter(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }
}
