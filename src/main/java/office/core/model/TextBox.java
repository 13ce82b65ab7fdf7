package office.core.model;

public class TextBox {
}
