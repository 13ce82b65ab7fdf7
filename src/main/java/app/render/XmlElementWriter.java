/*
 * Copies one element and its subtree from an XmlStreamReader into a StringBuilder as XML text,
 * escaping attribute values and text and writing out namespace declarations. writeElement needs
 * the reader on a start element (event 1); it writes the start tag, then reads events, recursing
 * through a child writer for each nested element, until its own end tag. Child writers share the
 * reader, output and escaping buffer with their parent and follow the parent link when checking
 * which prefixes are already declared.
 */
package app.render;

import app.util.CommonUtils;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.util.Map;

public class XmlElementWriter {
	public XmlStreamReader reader;
	public StringBuilder output;
	/**
	 * Prefixes first declared at this level, mapped to their URIs; they become xmlns attributes on
	 * this element's start tag.
	 */
	public KeyedLookup<String, String> namespaces = new KeyedLookup<>();
	public XmlElementWriter parent;
	public int eventType;

	// both escaping writers share this buffer
	public CharArrayWriter buffer;
	public XmlEscapeWriter textWriter;
	public XmlEscapeWriter attributeWriter;

	public XmlElementWriter(XmlStreamReader reader, StringBuilder output) {
		this.reader = reader;
		this.output = output;
		this.buffer = new CharArrayWriter();
		// The two writers differ only in the boolean passed with the shared buffer; escape uses
		// attributeWriter and text content uses textWriter.
		this.textWriter = new XmlEscapeWriter(buffer, false);
		this.attributeWriter = new XmlEscapeWriter(buffer, true);
	}

	public XmlElementWriter(XmlElementWriter parent) {
		this.parent = parent;
		this.reader = parent.reader;
		this.output = parent.output;
		// Because the buffer is shared, every write is read back and the buffer reset right away,
		// so nothing carries over between levels.
		this.buffer = parent.buffer;
		this.textWriter = parent.textWriter;
		this.attributeWriter = parent.attributeWriter;
	}

	public final String escape(String text) throws IOException {
		attributeWriter.write(text);
		// Flushes into the buffer, takes its text and resets it, so each call returns only this
		// value's escaped form.
		textWriter.out.flush();
		String value = buffer.toString();
		buffer.reset();
		return value;
	}

	// Adds the namespace unless this element or one of its ancestors already declares the prefix.
	public final void declareNamespace(String prefix, String uri) {
		XmlElementWriter level = this;
		boolean declared;
		do {
			declared = level.namespaces.indexOfKey(prefix) >= 0;
			if (declared)
				break;
			level = level.parent;
		} while (level != null);

		// A URI for which XmlNames.hasText is false is not recorded.
		if (!declared && XmlNames.hasText(uri)) {
			namespaces.put(prefix, uri);
		}
	}

	public final int writeElement() throws IOException {
		eventType = reader.getEventType();
		assert eventType == 1;
		output.append("<").append(reader.getName());
		KeyedLookup<String, String> attributeValues = new KeyedLookup<>();

		// Declarations on the element itself are recorded first, then the element's own prefix,
		// then each attribute's prefix below.
		for (int i = 0; i < reader.getNamespaceCount(); i++) {
			declareNamespace(
				reader.getNamespacePrefix(i),
				reader.getNamespaceUri(i));
		}

		declareNamespace(
			reader.getPrefix(),
			reader.getNamespaceURI());

		for (int i = 0; i < reader.getAttributeCount(); i++) {
			String prefix = reader.getAttributePrefix(i);
			String localName = reader.getAttributeLocalName(i);
			// xmlns attributes are not copied; declarations are written from the namespaces map
			// instead.
			if (!"xmlns".equals(prefix)) {
				if (XmlNames.hasText(prefix)) {
					declareNamespace(
						prefix,
						reader.getNamespace(prefix));

					// Prefixed attributes are keyed as prefix:localName, after their prefix's URI
					// is recorded.
					attributeValues.put(CommonUtils.appendTwo(new StringBuilder().append(prefix), ":", localName), reader.getAttributeValue(i));
				} else {
					attributeValues.put(localName, reader.getAttributeValue(i));
				}
			}
		}

		if (attributeValues.count > 0) {
			for (Map.Entry<String, String> entry : attributeValues) {
				output.append(" ").append(entry.getKey()).append("=\"")
					.append(escape(entry.getValue()))
					.append("\"");
			}
		}

		// Only prefixes newly declared at this level are written; one found on an ancestor was not
		// added here.
		if (namespaces.count > 0) {
			for (Map.Entry<String, String> entry : namespaces) {
				if (XmlNames.hasText(entry.getKey())) {
					output.append(" xmlns:").append(entry.getKey()).append("=\"");
				} else {
					// An empty prefix is the default namespace, written as a plain xmlns
					// attribute.
					output.append(" xmlns=\"");
				}
				output.append(escape(entry.getValue())).append("\"");
			}
		}

		if (reader.isEmptyElement()) {
			output.append(" />");
		} else {
			output.append(">");
		}

		// An empty element has no content events, so the reader is advanced once and that event
		// returned.
		if (reader.isEmptyElement()) {
			eventType = reader.next();
			return eventType;
		}

		do {
			this.eventType = reader.next();
			switch (eventType) {
				case 1: {
					// nested element
					XmlElementWriter childWriter = new XmlElementWriter(this);
					eventType = childWriter.writeElement();
					break;
				}
				case 4:
					// Text is escaped through the shared buffer in the same way escape handles
					// attribute values.
					textWriter.write(reader.getText());
					textWriter.out.flush();
					String text = buffer.toString();
					buffer.reset();
					output.append(text);
					break;
				case 2:
					// The end tag closes this element and returns control to the caller.
					output.append("</").append(reader.getName()).append(">");
					return eventType;
				case 3:
				// Events 3 and 5 add nothing to the output.
				case 5:
					break;
				default:
					// Any other event stops the copy with an exception naming the event.
					throw new IllegalStateException("Unexpected XML event type: " + MathUtil.eventTypeName(eventType));
			}
		} while (true);
	}
}
