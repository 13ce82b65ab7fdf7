package app.document;

/**
 * Completes a run after OoxmlSaveVisitor.visitRun has converted it: a run left in the tree with
 * no text and no ruby (such as a ruby run whose content RubyConverter.createRubyNodes moved into
 * the nodes made from it) has nothing to write, and is removed, as visitRun removes runs that are
 * empty from the start. A run already removed, or one with text or ruby, is left as it is.
 */
public final class RunFixer {

    private RunFixer() {
    }

    public static void fix(Text2 run) {
        if (run.getParentNode() == null) {
            return;
        }
        if (run.text != null && !run.text.isEmpty()) {
            return;
        }
        if (run.__inline_runProperties.hasProperty(885)) {
            return;
        }
        run.remove();
    }
}
