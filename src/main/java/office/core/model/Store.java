package office.core.model;

public class Store {
}
