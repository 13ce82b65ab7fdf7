package office.core.model;

public class WrapperNode {
}
