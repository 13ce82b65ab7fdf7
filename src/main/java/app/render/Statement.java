package app.render;

public class Statement extends Node2 {
    public int count;
    public TargetRef target;
    public String label;

    public Statement(int alive, TargetRef prevPoint, String label) {
        this.count = alive;
        this.target = prevPoint;
        this.label = label;
    }

    /**
     * Children are visited between enterStatement and leave, so the visitor sees this statement
     * open while they run.
     */
    @Override
    public final void traverse(Visitor3 visitor3) {
        visitor3.enterStatement(this);
        super.traverse(visitor3);
        visitor3.leave();
    }
}
