package office.core.model;

public class PartReader {
}
