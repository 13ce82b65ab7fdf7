package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Destinations, the go-to action and the conformance rules of the PDF catalog writer. */
public class PdfOpenActionTest {
    private final ByteSink sink = new ByteSink();
    private final PdfWriter2 writer = new PdfWriter2(sink);

    private final PdfObject page = new PdfObject(null) {
        @Override
        public void writeObject(PdfWriter2 w) {
        }
    };

    private String written() {
        return new String(sink.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void zoomDestinationShowsThePageFromItsTop() {
        page.objectNumber = 3;
        Destination.withZoom(page, 0f, new Bounds(0f, 0f, 595f, 842f), 2f).write(writer);
        assertEquals("[3 0 R /XYZ 0 842 2]", written());
    }

    @Test
    public void fitModesTakeOnlyTheCoordinateTheyKeep() {
        page.objectNumber = 7;
        Bounds box = new Bounds(10f, 20f, 100f, 200f);
        new Destination(page, 1, box).write(writer);
        new Destination(page, 2, box).write(writer);
        new Destination(page, 3, box).write(writer);
        assertEquals("[7 0 R /Fit][7 0 R /FitH 220][7 0 R /FitV 10]", written());
    }

    @Test
    public void goToActionIsAWholeActionDictionary() {
        page.objectNumber = 1;
        new GoToAction(new Destination(page, 1, null)).writeDictionary(writer);
        assertEquals("<</Type /Action/S /GoTo/D [1 0 R /Fit]>>", written());
    }

    @Test
    public void pdfALevelsNeedAnOutputIntentAndPdfA1ForbidsTransparency() {
        assertFalse(DocumentSettings.Conformance.PDF.requiresOutputIntent());
        assertTrue(DocumentSettings.Conformance.PDF.allowsTransparency());
        assertTrue(DocumentSettings.Conformance.PDF_A_1B.requiresOutputIntent());
        assertFalse(DocumentSettings.Conformance.PDF_A_1B.allowsTransparency());
        assertTrue(DocumentSettings.Conformance.PDF_A_2B.allowsTransparency());
    }
}
