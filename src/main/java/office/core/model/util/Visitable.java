package office.core.model.util;

public abstract class Visitable {
}
