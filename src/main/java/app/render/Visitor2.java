package app.render;

/** The visitor that fills a text box with the runs visited. */
public class Visitor2 {
    public final TextBox box;
    public final java.util.ArrayList<TextRun> runs = new java.util.ArrayList<>();

    public Visitor2(TextBox box) {
        this.box = box;
    }

    public final void visit(TextRun run) {
        runs.add(run);
    }
}
