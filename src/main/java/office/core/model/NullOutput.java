package office.core.model;

public class NullOutput {
}
