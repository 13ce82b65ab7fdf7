/*
 * A counted, labelled node pointing at a target. Its traversal places the base traversal between
 * enterStatement and leave, so a visitor sees the statement before anything the base class visits.
 */
package app.render;

public class Statement extends Node2 {
    public int count;
    public TargetRef target;
    public String label;

    public Statement(int count, TargetRef target, String label) {
        this.count = count;
        this.target = target;
        this.label = label;
    }

    @Override
    public final void traverse(Visitor3 visitor) {
        visitor.enterStatement(this);
        super.traverse(visitor);
        visitor.leave();
    }
}
