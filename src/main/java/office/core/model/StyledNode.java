package office.core.model;

public class StyledNode {
}
