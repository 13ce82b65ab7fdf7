/*
 * Three booleans; new instances start visible and enabled but not dirty.
 */
package app.document;

public class Flags2
{
    public boolean visible;

    public boolean enabled;

    public boolean dirty;

    public Flags2()
    {
        visible = true;
        enabled = true;
    }

}
