package app.render;

public class StringCollection<T> {
}
