package office.core.model;

public class SlideEntry {
}
