/*
 * Holds a style state, a list of names and a parent field; hasNames is true when the list is
 * non-empty.
 */
package app.document;

import app.render.ObjectList;

public final class StyleContext4
{
    public StyleState state = new StyleState();
    public ObjectList<String> names = new ObjectList();
    public FieldState parent;



    public boolean hasNames()
    {
    return names.size() > 0;
    }

    
}
