/*
 * Loads the footnotes and then the endnotes part of a document as soon as it is constructed. Each
 * part is read through the DocxBodyReader, and every note element with an id is registered with
 * that reader. A note is then either filed under its integer id in the footnotes or endnotes map
 * or, when its type attribute names a separator kind, stored in the document's noteSeparators.
 */
package app.document;

import app.render.Key;
import app.render.MathUtil;
import app.render.NumberFormatter;
import app.render.StringUtil;
import app.render.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;

public final class NoteLoader {
    public static final Key NOTE_ATTRIBUTES = new Key("type", "id");

    public DocxBodyReader reader;

    public NoteLoader(DocxBodyReader reader) {
        this.reader = reader;
        // The map fields are initialized before this constructor body runs, even though they are
        // declared further down, so readNotes finds them non-null.
        readNotes(0);
        readNotes(1);
    }

    public final void readNotes(int type) {
        String targetXml;
        HashMap<Integer, ArrayList<Footnote>> allNotes;
        String tag;
        int index;
        Footnote note;
        switch (type) {
        case 0:
            targetXml = this.reader.getStyleSheet().getFootnotesPath();
            allNotes = this.footnotes;
            tag = "footnote";
            index = 0;
            break;
        case 1:
            targetXml = this.reader.getStyleSheet().getEndnotesPath();
            allNotes = this.endnotes;
            tag = "endnote";
            index = 1;
            break;
        default:
            throw new IllegalStateException("Unknown footnote type.");
        }
        // On a null reader the method returns and records nothing for this note type.
        final XmlReader xmlReader = this.reader.openRelationship(targetXml);
        if (xmlReader == null) {
            return;
        }
        xmlReader.moveToContent();
        // Walks the root's children; elements other than the note tag are skipped whole.
        for (String ns = xmlReader.getLocalName(); xmlReader.readChild(ns);) {
            if (StringUtils.areEqual(xmlReader.getLocalName(), tag)) {
                String id = null;
                int pos = -1;
                while (xmlReader.nextAttribute()) {
                    switch (NoteLoader.NOTE_ATTRIBUTES.indexOf(xmlReader.getLocalName())) {
                    case 0: {
                        // The value is looked up in the separator table for this note kind; a
                        // value not in the table leaves pos at -1.
                        pos = (index != 0 ? SeparatorTypes.endnoteTypes : SeparatorTypes.footnoteTypes).get(xmlReader.getValue(), -1);
                        break;
                    }
                    case 1: {
                        id = xmlReader.getValue();
                        break;
                    }
                    default: {
                        xmlReader.warn(16777216, 9, StringUtils.format("Tag or attribute with name '{0}' is unexpected.", xmlReader.getLocalName()));
                        break;
                    }
                    }
                }
                // Notes with no id, or an empty one, are read past but never registered.
                if (StringUtil.hasValue(id)) {
                    // a note without a separator type is an ordinary footnote or endnote
                    if (pos == -1) {
                        note = new Footnote(this.reader.getDocument(), type);
                        final RunSink sink = Readers.blockContent;
                        this.reader.register(note);
                        final int fnId = NumberFormatter.parseIntValue(id);
                        // A repeated id appends to the existing list, so one id can map to several
                        // notes.
                        if (allNotes.containsKey(fnId)) {
                            final ArrayList<Footnote> list = allNotes.get(fnId);
                            MathUtil.addItem(list, note);
                        }
                        else {
                            final ArrayList<Footnote> footnoteList = new ArrayList<Footnote>();
                            footnoteList.add(note);
                            footnoteList.size();
                            allNotes.put(fnId, footnoteList);
                        }
                    }
                    else {
                        final NoteSeparator separator = new NoteSeparator(this.reader.getDocument(), pos);
                        final RunSink sink = Readers.blockContent;
                        this.reader.register(separator);
                        // A later separator of the same kind replaces the earlier one in the map.
                        this.reader.getDocument().noteSeparators.put(pos, separator);
                    }
                }
            }
            else {
                xmlReader.skip();
            }
        }
        // Reached only after openRelationship returned a reader, since the null case returned
        // earlier.
        this.reader.popReader();
    }
    
    public HashMap<Integer, ArrayList<Footnote>> endnotes = new HashMap<>();
    public HashMap<Integer, ArrayList<Footnote>> footnotes = new HashMap<>();

}
