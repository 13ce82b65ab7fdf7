// Stand-in for the print library's record type (com.valtaza.print.lib, not served): what a print record holds.
package com.valtaza.print.lib.db;

public enum PrintType {
    /** A document printed with Printer.printDoc. */
    PDF,
    /** A picture printed with Printer.printBitmap. */
    IMAGE
}
