package office.core.model;

import app.document.PropertyBase;

/**
 * Where a property set keeps its values: the office side's name for the property store that
 * app.document.ChainedNode chains (app.document.PropertyBase), so a StateHolder is one link of it.
 */
public abstract class Store extends PropertyBase {
}
