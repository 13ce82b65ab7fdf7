package office.core.model;

public class MapStore {
}
