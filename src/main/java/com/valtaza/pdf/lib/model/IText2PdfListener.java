/*
 * Callback pair marking the start and end of a text-to-PDF conversion.
 */
package com.valtaza.pdf.lib.model;

import androidx.annotation.Keep;

@Keep
public interface IText2PdfListener {
    void onStart();

    void onEnd(String desc);
}
