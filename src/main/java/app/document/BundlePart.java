package app.document;

/** The fifth collaborator a SheetBundle holds; the bundle only keeps it. */
public class BundlePart {
}
