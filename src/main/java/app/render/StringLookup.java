package app.render;

public class StringLookup<T> {
}
