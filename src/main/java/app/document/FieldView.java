package app.document;

/**
 * Read access to a field's boundary nodes, result and text. FieldState declares methods with these
 * same signatures.
 */
public interface FieldView {
   /**
    * Gets a value indicating whether the data
    * represented by this field has a value.
    * @return a value indicating whether the data
    * represented by this field has a value.
    */
   boolean hasValue();

   /**
    * Gets the rendered result represented by this field.
    * @return the rendered result represented by this field.
    */
   FieldCode getCachedResult();

   /**
    * Gets the displayed text represented by this field.
    * @return The displayed text represented by this field.
    */
   String getDisplayText();

   /**
    * Gets the start node of this field.
    * @return The resulting node.
    */
   FieldNode getDocumentRef();

   /**
    * Gets the end node of this field.
    * @return The resulting node.
    */
   ControlWord2 getValueRef();

   /**
    * Gets a value indicating whether this field is detached from the document.
    * @return true if the field is detached.
    */
   boolean isDetached();
}
