package app.document;

public class Source2 {
}
