/*
 * Reads change markup inside paragraph properties. handleParagraphChild consumes a <pPrChange>
 * element through the RunHandler2 in pPrContext, and handleListChild maps <ins> and
 * <numberingChange> to the start and end handlers of RunHandler2.
 */
package app.document;

import app.render.Key;

// <pPrChange> child reader
public final class PPrChangeReader extends ParagraphPropertyReader
{
 /**
  * Positions matter: index 0 is used by handleParagraphChild, and indexes 1 and 2 by
  * handleListChild.
  */
 public static final Key childNames = new Key("pPrChange", "ins", "numberingChange");

 public RunHandler2 pPrContext;

 public PPrChangeReader(RunContentHandler owner, SectionChildHandler handler)
 {
  super(owner, handler);
 }

 // Parses the <pPrChange> element of the paragraph properties.
 @Override
 public final boolean handleParagraphChild(String currentName, ReaderContext context, Block section,
                                               DocProperties properties)
 {
  XmlReader2 xmlReader;
  AnnotationReader reader;

  if (childNames.indexOf(currentName) != 0) {
    return false;
  } else {
    RunHandler2 runHandler = pPrContext;
    // pPrContext must be set before a <pPrChange> element is read, or a NullPointerException is
    // thrown.
    if (runHandler == null) {
      throw new NullPointerException();
    } else {
      xmlReader = context.reader();

      reader = new AnnotationReader(xmlReader);

      while (xmlReader.atElement("pPrChange", 0)) {
        // Children whose local name is at index 0 of childKeys go to the run handler with one
        // shared AnnotationReader; all others are skipped.
        if (RunHandler2.childKeys.indexOf(xmlReader.getLocalName()) != 0) {
          xmlReader.skip();
        } else {
          runHandler.child.handleChild(context, section, properties, reader);
        }
      }

      return true;
    }
  }
 }

 // Parses the <ins> and <numberingChange> elements.
 @Override
 public final boolean handleListChild(String currentName, XmlReader2 reader, Block section)
 {
  switch (childNames.indexOf(currentName)) {
    case 0:
    default:
      return false;
    case 1:
      RunHandler2.handleStart(reader, section);
      return true;
    case 2:
      RunHandler2.handleEnd(reader, section);
      return true;
  }
 }
}
