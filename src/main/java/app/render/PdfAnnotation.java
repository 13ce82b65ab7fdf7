package app.render;

public class PdfAnnotation {
}
