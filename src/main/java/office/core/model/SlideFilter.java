/*
 * Abstract slide filter with an accept test, kind, level and priority.
 */
package office.core.model;

public abstract class SlideFilter {

    public abstract boolean accepts(SlideEntry slide);

    public abstract int kind();

    public abstract int getLevel();

    public int priority;
}
