/*
 * Returns a new SimpleComponent, constructed with 0, on every call.
 */
package app.document;

import app.render.Component;
import app.render.SimpleComponent;

public final class DefaultFactory implements ComponentFactory
{
    @Override
    public final Component create()
    {
        return new SimpleComponent(0);
    }
}
