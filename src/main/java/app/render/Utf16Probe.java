package app.render;

public class Utf16Probe {
}
