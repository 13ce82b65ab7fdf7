package app.render;

public class PdfXObject {
}
