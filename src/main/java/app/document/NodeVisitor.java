/*
 * Declares start and end callbacks over a ReaderContext for subclasses.
 */
package app.document;

public abstract class NodeVisitor
{
    public abstract void visitStart(ReaderContext node);

    public abstract void visitEnd(ReaderContext node);
}
