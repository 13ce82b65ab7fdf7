package office.core.model;

public class Paragraph {
}
