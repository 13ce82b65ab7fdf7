package com.valtaza.pdf.lib.model;

import androidx.annotation.Keep;

@Keep
public interface IPdfCreateListener {
    /**
     * Called on the main thread before the file is written.
     */
    void onStart();

    /**
     * Called on the main thread when the file is done; pdfPath is null when it failed.
     */
    void onEnd(boolean isSuccess, String pdfPath);
}
