package app.render;

public class StringFormat {
}
