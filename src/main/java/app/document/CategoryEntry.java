package app.document;

/**
 * One category of a diagram layout definition (dgm:cat): its type and priority.
 */
public final class CategoryEntry {
    public String type;
    public int priority;
}
