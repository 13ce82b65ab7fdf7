/*
 * Holds a mutable name, set by the constructor, and a tag left null until assigned.
 */
package app.render;

public final class NameHolder
{
    public String name;

    public String tag;

    public NameHolder(String name)
    {
        this.name = name;
    }
}
