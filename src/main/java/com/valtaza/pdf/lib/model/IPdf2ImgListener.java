package com.valtaza.pdf.lib.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public interface IPdf2ImgListener {
    /**
     * Called on the main thread before the pages are drawn.
     */
    void onStart();

    /**
     * Called on the main thread with the image file of each page in page order; null when the
     * PDF could not be read.
     */
    void onEnd(List<String> imgPaths);
}
