package app.render;

public class PdfFont {
}
