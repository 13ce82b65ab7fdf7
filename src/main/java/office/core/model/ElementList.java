package office.core.model;

import java.util.ArrayList;

/**
 * The items read from a list element of a part, in document order.
 */
public final class ElementList extends ArrayList<Object> {
}
