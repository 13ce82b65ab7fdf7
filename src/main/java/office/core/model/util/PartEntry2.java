package office.core.model.util;

public class PartEntry2 {
}
