package app.render;

public class SortedTable<T, U> {
}
