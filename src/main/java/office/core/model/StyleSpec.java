package office.core.model;

public abstract class StyleSpec {
}
