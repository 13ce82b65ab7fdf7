package app.render;

public class ReaderValue {
}
