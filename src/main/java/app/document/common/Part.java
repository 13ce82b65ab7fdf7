package app.document.common;

import app.render.ByteSink;

/**
 * One part of an OPC package: its name (such as "/word/document.xml"), content type, bytes and
 * its own relationships (null when it has none).
 */
public final class Part {
    public final String name;
    public final String contentType;
    public final ByteSink content;
    public RelationshipList relationships;

    public Part(String name, String contentType, ByteSink content) {
        this.name = name;
        this.contentType = contentType;
        this.content = content;
    }
}
