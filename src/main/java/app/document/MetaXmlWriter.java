/*
 * Writes the OpenDocument meta.xml part for a document being saved. The constructor opens an XML
 * writer on the /meta.xml part of the writer context. writeMetadata then emits the root element,
 * its namespaces and office:meta, and fills it in a fixed order from the document's built-in
 * properties and then its user-defined properties. It calls writeProperty for dates and
 * formatDurationPart for the editing-duration string. All three share the writer field, so
 * writeMetadata can only run after construction has opened it.
 */
package app.document;

import app.render.DateTime;
import app.render.NumberFormatter;
import app.render.PathUtil;
import app.render.StringUtil;
import app.render.StringUtils;
import app.util.CommonUtils;

public final class MetaXmlWriter {

	public MetaXmlWriter(WriterContext document) {
		
		this.document = document;
		// The meta part is created at construction, so every later write goes into this same
		// writer.
		writer = this.document.createXmlWriter("/meta.xml");
	}

	public final void writeMetadata() {
		   writer.writeStartDocument("\"yes\"");

			  writer.startElement("office:document-meta");
			  writer.writeOfficeNamespaces(document);
			  writer.writeAttribute("xmlns:dc", "http://purl.org/dc/elements/1.1/");
			  writer.writeAttribute("xmlns:meta", "urn:oasis:names:tc:opendocument:xmlns:meta:1.0");

			  writer.startElement("office:meta");
			  CustomProperties buildInProps = document.document.customProperties;

			  //Generator
			  CommonUtils.configurePreferences(writer, "meta:generator", document.getSettings().includeVersion ? "Acme.Writer for Android via Java 22.6.0" : "Acme.Writer", false);

			  //Title
			  String title = buildInProps.getTitle();
			  // The title element is written even when the title is empty, unlike the description
			  // and subject below.
			  writer.startElement("dc:title");
			  writer.writeText(title);
			  writer.endElement(false);

			  //Description - Comments
			  if (StringUtil.hasText(buildInProps.getComments())) {
				  String comments = buildInProps.getComments();
				  writer.startElement("dc:description");
				  writer.writeText(comments);
				  writer.endElement(false);
			  }

			  //Subject
			  if (StringUtil.hasText(buildInProps.getSubject())) {
				  String subject = buildInProps.getSubject();
				  writer.startElement("dc:subject");
				  writer.writeText(subject);
				  writer.endElement(false);
			  }

			  //Keywords
			  if (StringUtil.hasText(buildInProps.getKeywords())) {
				  // Each comma-separated keyword becomes its own meta:keyword element; for example
				  // "a,b" yields two elements.
				  String[] values = StringUtils.split(buildInProps.getKeywords(), ',');
				  for (String value : values) {
					  writer.startElement("meta:keyword");
					  writer.writeText(value);
					  writer.endElement(false);
				  }
			  }

			  //Initial Creator
			  String initialCreator = buildInProps.getAuthor();
			  writer.startElement("meta:initial-creator");
			  writer.writeText(initialCreator);
			  writer.endElement(false);

			  //Creation date
			  writeProperty("CreateTime", "meta:creation-date");

			  //Creator
			  String creator = buildInProps.getLastSavedBy();
			  // dc:creator takes the last-saved-by name, while meta:initial-creator above takes
			  // the author.
			  writer.startElement("dc:creator");
			  writer.writeText(creator);
			  writer.endElement(false);

			  //Modification date
			  writeProperty("LastSavedTime", "dc:date");

			  //Print date
			  writeProperty("LastPrinted", "meta:print-date");

			  //Template
			  if (StringUtil.hasText(buildInProps.getTemplate())) {
				  String templateFile = PathUtil.getFileName(buildInProps.getTemplate());
				  // The template is recorded only when a file name is found and it does not match
				  // "normal" under the comparison StringUtils.matches applies.
				  if (templateFile != null && !StringUtils.matches(templateFile, "normal", 6)) {
					  String templateFullName = buildInProps.getTemplate();
					  // endElement runs only when startElementWithAttributes returns true, which
					  // keeps start and end calls paired.
					  if (writer.startElementWithAttributes("meta:template", "xlink:href", templateFullName, "xlink:type", "simple")) {
						  writer.endElement(false);
					  }
				  }
			  }

			  //Revision Number
			  writer.writeIntElement("meta:editing-cycles", buildInProps.getRevisionNumber());

			  //Edit Time
			  int minutes = buildInProps.getTotalEditingTime();
			  String duration = null;
			  // Zero or negative minutes leave duration null, so no editing-duration element is
			  // written.
			  if (minutes > 0) {
				  // Total minutes are split into hours and remainder. 125 minutes gives PT2H5M,
				  // and 60 gives PT1H because a zero part formats as empty.
				  duration = StringUtils.format("PT{0}{1}", formatDurationPart(((long) minutes) / 60, 'H'), formatDurationPart(((long) minutes) % 60, 'M'));
			  }

			  if (StringUtil.hasText(duration)) {
				  CommonUtils.configurePreferences(writer, "meta:editing-duration", duration, false);
			  }

			  //Statistics
			  if (writer.startElementWithAttributes("meta:document-statistic", "meta:page-count", buildInProps.getPageCount(), "meta:paragraph-count", buildInProps.getParagraphCount(), "meta:row-count", buildInProps.getRowCount(), "meta:word-count", buildInProps.getWordCount(), "meta:character-count", buildInProps.getCharacterCount(), "meta:non-whitespace-character-count", buildInProps.getNonWhitespaceCharacterCount())) {
				  writer.endElement(false);
			  }
			  //User-defined properties
			  for (DocumentProperty cip : document.document.getBuilderRef()) {
				  Object value = cip.getValue();
				  String stringValue;
				  // Only the five handled value types are written; any other type skips the
				  // property through continue.
				  switch (cip.getType()) {
					  case 0:
						  stringValue = NumberFormatter.formatBoolean((Boolean) value);
						  break;
					  case 1:
						  stringValue = NumberFormatter.formatDateTime((DateTime) value);
						  break;
					  case 2:
						  stringValue = NumberFormatter.formatDouble((Double) value);
						  break;
					  case 3:
						  stringValue = NumberFormatter.formatInteger((java.lang.Integer) value);
						  break;
					  case 4:
						  stringValue = (String) value;
						  break;
					  default:
						  continue;
				  }

				  writer.startElement("meta:user-defined");
				  writer.writeAttribute("meta:name", cip.name);
				  writer.writeAttribute("meta:value-type", OdfValueTypes.getName(cip.getType()));
				  writer.writeText(stringValue);
				  writer.endElement(false);
			  }

			  //Close tags.
			  writer.endElement(false);
			  writer.endDocument();
	}

	/**
	 * Looks up a built-in property by name and writes it as an element holding the formatted date.
	 * A value that is not a DateTime, or that equals the MIN_VALUE date, writes nothing.
	 */
	public final void writeProperty(String name, String elementName) {
		Attribute bip = document.document.customProperties.get(name);
		Object value = bip.getValue();
		if (!(value instanceof DateTime)) {
			return;
		}

		  DateTime dt = (DateTime) value;
		  if (!DateTime.areEqual(dt, DateTime.MIN_VALUE)) {
		   String dateTimeStr = NumberFormatter.formatDateTime(dt);
			  writer.startElement(elementName);
			  writer.writeText(dateTimeStr);
			  writer.endElement(false);
		  }
	}

	/** 
	 Formats a part of an ISO duration.
	 
	 @param value
	 The value.
	 @param suffix
	 The suffix.
	 @return A formatted part of the duration.
	*/
	public static String formatDurationPart(long value, char suffix) {
	 // A zero part returns an empty string, so the duration omits that unit.
	 if (value != 0) {
	  return StringUtils.format("{0}{1}", value, suffix);
	 }

	 return "";
	}

	public WriterContext document;
	public OdfWriter writer;
}
