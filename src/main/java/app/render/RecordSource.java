package app.render;

public class RecordSource {
}
