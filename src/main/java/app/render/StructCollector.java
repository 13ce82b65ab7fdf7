package app.render;

/**
 * Registers the structure tree into target, except the first object it is given (the tree root),
 * which it holds as pending so the caller can register it last.
 */
public class StructCollector extends ObjectList {
    public PdfDocument document;
    public ObjectList target;
    public PdfObject pending;

    public StructCollector(PdfDocument document, ObjectList target) {
        this.document = document;
        this.target = target;
    }

    @Override
    public void add(PdfObject object) {
        seen.put(object, Boolean.TRUE);
        if (pending == null) {
            pending = object;
        } else if (!target.contains(object)) {
            target.add(object);
        }
    }

    @Override
    public boolean contains(PdfObject object) {
        return seen.containsKey(object) || target.contains(object);
    }
}
