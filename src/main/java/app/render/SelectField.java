package app.render;

public class SelectField {
}
