// Stand-in for the maker's print library (com.valtaza.print.lib): one printable template that ships
// in the app's assets as a PDF with a preview image.
package com.valtaza.print.lib.material;

import java.io.Serializable;

/** Passed between screens as a Serializable extra. */
public class PrintMaterial implements Serializable {

    /** The category the material belongs to; also the folder it is saved in. */
    public String category;
    /** The material's name, without an extension. */
    public String name;
    /** Asset path of the PDF. */
    public String pdfName;
    /** Asset path of the preview image. */
    public String imgName;

    public PrintMaterial(String category, String name, String pdfName, String imgName) {
        this.category = category;
        this.name = name;
        this.pdfName = pdfName;
        this.imgName = imgName;
    }

    public String getName() {
        return name;
    }
}
