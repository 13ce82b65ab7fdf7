package office.core.model;

public abstract class MarkerStyle {
}
