package app.render;

public class PdfColorSpace {
}
