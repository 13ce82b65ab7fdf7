/*
 * Pairs a name with a list of strings that is created empty on construction.
 */
package app.document;

import java.util.ArrayList;

public final class NamedList
{
    public String name;
    public ArrayList<String> values;
    
    public NamedList() {
        this.values = new ArrayList<String>();
    }
}
