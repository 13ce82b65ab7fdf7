package office.core.model;

public class Owner {
}
