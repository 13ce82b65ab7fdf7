package app.document;

/**
 * A name and the value it stands for (such as a marker's style name and its target); subclasses
 * add the fields their records need.
 */
public class ValuePair {
    public String name;
    public String target;
}
