package office.core.model;

public class OleHolder {
}
