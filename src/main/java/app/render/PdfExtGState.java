package app.render;

public class PdfExtGState {
}
