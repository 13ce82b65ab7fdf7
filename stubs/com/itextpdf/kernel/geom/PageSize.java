// Stand-in for iText's page size (iText's licence rules it out); holds an OpenPDF page rectangle.
package com.itextpdf.kernel.geom;

import com.lowagie.text.Rectangle;

public class PageSize {
    public static final PageSize A4 = new PageSize(com.lowagie.text.PageSize.A4);

    private final Rectangle rectangle;

    private PageSize(Rectangle rectangle) {
        this.rectangle = rectangle;
    }

    public Rectangle toRectangle() {
        return new Rectangle(rectangle);
    }
}
