package app.render;

/** The start and end line ends of a pen; state 1 marks them as set. */
public class ModelPair {
    public final End start = new End();
    public final End end = new End();
    public int state;

    /** One line end: its size and the sample that draws it. */
    public static final class End {
        public int size;
        public Sample content;
    }
}
