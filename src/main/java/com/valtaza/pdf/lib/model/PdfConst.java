package com.valtaza.pdf.lib.model;

import android.graphics.Color;

import androidx.annotation.Keep;

/**
 * Defaults of the PDF tasks.
 */
@Keep
public class PdfConst {
    /**
     * Opaque black, 0xFF000000.
     */
    public static final int DEF_FONT_COLOR = Color.BLACK;
}
