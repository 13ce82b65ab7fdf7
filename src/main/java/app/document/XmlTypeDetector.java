package app.document;

import app.render.CharReader;
import app.render.DocumentReader;

/**
 * Detects markup documents that are not Word XML: the HTML sniffer (CharsetSniffer) reads the start
 * of the input and reports format 50 (HTML) when it finds enough markup, with the charset it found.
 */
final class XmlTypeDetector {

    private XmlTypeDetector() {
    }

    /**
     * The sniffer's result for the reader's input; the input is put back where it was, so later
     * detection reads it from the same place.
     */
    static StyleState3 detect(DocumentReader reader) {
        final CharReader source = new CharReader(reader.input, null);
        try {
            return CharsetSniffer.sniff(source);
        } finally {
            source.close();
        }
    }
}
