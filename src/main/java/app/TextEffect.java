package app;

public class TextEffect {
}
