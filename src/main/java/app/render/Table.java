package app.render;

public abstract class Table {
}
