package app.render;

public class StoredValue {
}
