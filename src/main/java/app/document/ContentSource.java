/*
 * Content that can be read and set as text or as bytes.
 */
package app.document;

public interface ContentSource {

   void setText(String text);

   boolean hasData();

   byte[] getBytes();

   void setBytes(byte[] bytes);

   String getText();
}
