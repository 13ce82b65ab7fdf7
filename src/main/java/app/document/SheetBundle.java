/*
 * Groups five collaborators into one object. The constructor takes them in first-to-fifth order,
 * so its arguments do not follow the order in which the fields are declared.
 */
package app.document;

public final class SheetBundle {
    public RequestBuilder fourth;
    public WriterContext first;
    public IdGenerator second;
    public RevisionWriter2 third;
    public BundlePart fifth;

    public SheetBundle(WriterContext first, IdGenerator second, RevisionWriter2 third, RequestBuilder fourth, BundlePart fifth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }
}
