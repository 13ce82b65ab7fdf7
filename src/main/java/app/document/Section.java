package app.document;

public class Section {
}
