/*
 * Pairs an ExportItem with a stylesheet document and save options, and writes a FontEntry either
 * through its own write method or by copying its owner's source.
 */
package app.document;

import app.render.FontEntry;
import app.render.InputSource;

public final class ExportDocument extends ExportItem {

    public ExportState state;
    public Document2 stylesheet;
    public HtmlSaveOptions encoder;

    public ExportDocument (
            String  virtualPath,
            SpanList busyRanges,
            String  text1, String text2, String text3,
            boolean text2UsedInTitle,
            boolean text3UsedInTitle,
            Document2 stylesheet,
            HtmlSaveOptions encoder) {

        super (virtualPath, busyRanges,
                text1, text2, text3,
                text2UsedInTitle, text3UsedInTitle);

        this.stylesheet = stylesheet;
        this.encoder = encoder;
    }

    public static void writeOutput (
            FontEntry instance,
            boolean deflate, InputSource output) {
        // With deflate set, the entry writes itself; otherwise the owner's source is copied
        // unchanged to output.
        if (deflate) {
            instance.write (output);
        } else {
            InputSource reader = instance.owner.source.open();
            try {
                app.render.ImageCodec.copy (reader, output);
            } finally {
                // Closing in finally releases the opened source even when the copy throws.
                if (reader != null) {
                    reader.close();
                }
            }
        }
    }

}
