package app.render;

public interface RecordContext {
}
