package app.render;

public class SequenceListener {
}
