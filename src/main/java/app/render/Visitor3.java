package app.render;

/**
 * Visitor over the ink tree. The enter and visit methods announce a node before its children and
 * the matching exit, endVisit and leave after them; each does nothing here.
 */
public abstract class Visitor3 {
    public void visit(FlaggedRange range) {
    }

    public void endVisit() {
    }

    public void enterText(TextNode text) {
    }

    public void exit() {
    }

    public void visitString(StringOperand operand) {
    }

    public void enterStatement(Statement statement) {
    }

    public void leave() {
    }

    public void visit(NodeEvent event) {
    }
}
