package office.core.model;

public final class Symbols {
    private Symbols() {
    }
}
