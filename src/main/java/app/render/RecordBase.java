package app.render;

public abstract class RecordBase {
}
