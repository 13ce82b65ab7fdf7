package office.core.model;

public class PageOutput {
}
