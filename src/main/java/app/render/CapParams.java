package app.render;

/**
 * One end of a line (a ModelPair's start or end): its arrowhead type (0 none .. 5), length and
 * width codes (0 small, 1 medium, 2 large), the end size code a pen's line cap sets, and the
 * sample that draws it.
 */
public class CapParams {
    public int type;
    public int length;
    public int width;
    public int size;
    public Sample content;
}
