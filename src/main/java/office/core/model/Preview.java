package office.core.model;

public class Preview {
}
