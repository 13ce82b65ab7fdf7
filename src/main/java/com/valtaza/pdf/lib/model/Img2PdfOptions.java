package com.valtaza.pdf.lib.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The images to put in a PDF, one a page in list order, and the file name (without ".pdf") to
 * write them to.
 */
@Keep
public class Img2PdfOptions {
    private List<String> imagesUri;
    private String outFileName;

    public List<String> getImagesUri() {
        return imagesUri;
    }

    public void setImagesUri(List<String> imagesUri) {
        this.imagesUri = imagesUri;
    }

    public String getOutFileName() {
        return outFileName;
    }

    public void setOutFileName(String outFileName) {
        this.outFileName = outFileName;
    }
}
