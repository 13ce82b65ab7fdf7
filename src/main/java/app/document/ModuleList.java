package app.document;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The modules of a VBA project, in stream order. Each module added is linked to the project that
 * owns the list; iterator() hands back the list's own iterator, as TabList does for references.
 */
public final class ModuleList implements Iterable<VbaProject>
{
    public VbaProject2 projectTable;

    public ArrayList<VbaProject> items;

    public ModuleList(VbaProject2 owner)
    {
        this.items = new ArrayList<VbaProject>();

        this.projectTable = owner;
    }

    public final void addModule(VbaProject module)
    {
        module.project = projectTable;
        items.add(module);
    }

    @Override
    public final Iterator<VbaProject> iterator()
    {
        return items.iterator();
    }
}
