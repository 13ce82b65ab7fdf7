package app.document;

/**
 * How a layout run is aligned in its block (XmlUtil.computeOffset): 0 at the start, 1 centred
 * (half the free column space added), 2 at the end (the whole free space added).
 */
public class AlignmentInfo {
    public int kind;
}
