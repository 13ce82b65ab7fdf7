package app.render;

public class PdfShading {
}
