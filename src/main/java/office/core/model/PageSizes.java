package office.core.model;

public final class PageSizes {
    private PageSizes() {
    }
}
