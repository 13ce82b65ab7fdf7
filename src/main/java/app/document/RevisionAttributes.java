package app.document;

import app.render.DateTime;
import app.render.NumberFormatter;

/**
 * The author and date of a tracked change, read from the attributes of its element (an insertion,
 * a deletion or a property change). Either stays empty when its attribute is absent.
 */
public final class RevisionAttributes {
    public String author = "";
    public DateTime date = DateTime.EMPTY;

    public RevisionAttributes(XmlReader2 reader) {
        while (reader.nextAttribute()) {
            String name = reader.getLocalName();
            if ("author".equals(name)) {
                author = reader.getValue();
            } else if ("date".equals(name)) {
                date = NumberFormatter.parseDateStrict(reader.getValue());
            }
        }
    }
}
