package app.document;

import app.render.StringUtils;

/**
 * Reads a Word package's people part (w15:people, [MS-DOCX] 2.6.2: one w15:person per author, with
 * its w15:presenceInfo's providerId and userId) into the document's people list, after the comments
 * are read (DocxBodyReader). A package without the part leaves the list empty.
 */
public final class PeopleReader {
    /** The relationship type of the people part ([MS-DOCX] 2.1.4). */
    public static final String PEOPLE_RELATIONSHIP = "http://schemas.microsoft.com/office/2011/relationships/people";

    private PeopleReader() {
    }

    /** One w15:person: the author name comments carry, and the presence provider's ids for it. */
    public static final class Person {
        public String author;
        public String providerId;
        public String userId;
    }

    public static void read(DocxBodyReader reader) {
        final XmlReader xmlReader = reader.openRelationship(PEOPLE_RELATIONSHIP);
        if (xmlReader == null) {
            return;
        }
        xmlReader.moveToContent();
        for (String root = xmlReader.getLocalName(); xmlReader.readChild(root);) {
            if (!StringUtils.areEqual(xmlReader.getLocalName(), "person")) {
                xmlReader.skip();
                continue;
            }
            final Person person = new Person();
            while (xmlReader.nextAttribute()) {
                if (StringUtils.areEqual(xmlReader.getLocalName(), "author")) {
                    person.author = xmlReader.getValue();
                }
            }
            for (String name = xmlReader.getLocalName(); xmlReader.readChild(name);) {
                if (!StringUtils.areEqual(xmlReader.getLocalName(), "presenceInfo")) {
                    xmlReader.skip();
                    continue;
                }
                while (xmlReader.nextAttribute()) {
                    if (StringUtils.areEqual(xmlReader.getLocalName(), "providerId")) {
                        person.providerId = xmlReader.getValue();
                    } else if (StringUtils.areEqual(xmlReader.getLocalName(), "userId")) {
                        person.userId = xmlReader.getValue();
                    }
                }
                xmlReader.skip();
            }
            // A person without an author names no one the comments could refer to.
            if (person.author != null) {
                reader.getDocument().people.add(person);
            }
        }
        reader.popReader();
    }
}
