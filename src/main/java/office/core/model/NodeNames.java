package office.core.model;

public class NodeNames {
}
