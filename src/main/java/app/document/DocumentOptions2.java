package app.document;

import app.render.MathUtil;

/**
 * Typed accessors over integer property ids. getDefaults supplies the static defaults table.
 */
public final class DocumentOptions2 extends PropertyMap {
	/**
	 Limits a string by a given length.
	 
	 @param value
	 The input value.
	 @param maxLength
	 The maximum length.
	 @return The truncated value.
	*/
	public static String truncate(String value, int maxLength) {
		// Keeps the first maxLength characters: truncate("abcdef", 4) gives "abcd". A shorter
		// value is returned as is.
		return value.length() > maxLength ? value.substring(0, 0 + maxLength) : value;
	}

	/// Gets the extra information, creating and storing a new one when none is set.
	public ExtraInfo getExtraInfo() {
		// The default for 21060 is null. The first call therefore creates and stores an instance,
		// and later calls return that same one.
		ExtraInfo result = (ExtraInfo) getProperty(21060);
		if (result == null) {
			result = new ExtraInfo();
			setProperty(21060, result);
		}

		return result;
	}

	///true to automatically reformat document before printing
	public boolean isAutoFit() {
		// These getters unbox, so a null stored value would throw. Every boolean and integer id
		// has a non-null default.
		return (Boolean) getProperty(21080);
	}

	///document title
	public String getTitle() {
		return (String) getProperty(21090);
	}

	///document author
	public String getAuthor() {
		return (String) getProperty(21100);
	}

	///document comments saved in document properties
	public String getComments() {
		return (String) getProperty(21110);
	}

	/**
	 List of keywords saved in document properties as comma separated string.
	*/
	public String getKeywordsText() {
		return (String) getProperty(21120);
	}

	///document category saved in document properties
	public String getCategory() {
		return (String) getProperty(21130);
	}

	///document manager name saved in document properties
	public String getManager() {
		return (String) getProperty(21140);
	}

	///document company saved in document properties
	public String getCompany() {
		return (String) getProperty(21150);
	}

	///editing revision count
	public int getRevision() {
		return (Integer) getProperty(21170);
	}

	///set to true to automatically reformat document before printing
	public void setAutoFit(boolean value) {
		setProperty(21080, value);
	}

	///set document title
	public void setTitle(String value) {
		java.util.Objects.requireNonNull(value, "value");
		// String setters reject null and then silently cut the value: title and author to 32,
		// comments and manager to 255, keywords to 20, category to 138, company to 64.
		setProperty(21090, truncate(value, 32));
	}

	///set document author
	public void setAuthor(String value) {
		java.util.Objects.requireNonNull(value, "value");
		setProperty(21100, truncate(value, 32));
	}

	///set document comments saved in document properties
	public void setComments(String value) {
		java.util.Objects.requireNonNull(value, "value");
		setProperty(21110, truncate(value, 255));
	}

	/**
	 List of keywords saved in document properties as comma separated string.
	 Maximum length of this string is limited to 20 characters. If a longer string is assigned,
	 it will be trimmed down.
	*/
	public void setKeywordsText(String value) {
		java.util.Objects.requireNonNull(value, "value");
		setProperty(21120, truncate(value, 20));
	}

	///set document category saved in document properties
	public void setCategory(String value) {
		java.util.Objects.requireNonNull(value, "value");
		setProperty(21130, truncate(value, 138));
	}

	///set document manager name saved in document properties
	public void setManager(String value) {
		java.util.Objects.requireNonNull(value, "value");
		setProperty(21140, truncate(value, 255));
	}

	///set document company saved in document properties
	public void setCompany(String value) {
		java.util.Objects.requireNonNull(value, "value");
		setProperty(21150, truncate(value, 64));
	}

	///set editing revision count
	public void setRevision(int value) {
		// Numeric setters store the value with no range check.
		setProperty(21170, value);
	}

	///set page count property
	public void setPageCount(int value) {
		setProperty(21070, value);
	}

	///get document page count
	public int getPageCount() {
		return (Integer) getProperty(21070);
	}

	///set word count property
	public void setWordCount(int value) {
		setProperty(21050, value);
	}

	///set paragraph count property
	public void setParagraphCount(int value) {
		setProperty(21030, value);
	}

	///set character count property
	public void setCharacterCount(int value) {
		setProperty(21160, value);
	}

	///get word count
	public int getWordCount() {
		return (Integer) getProperty(21050);
	}

	///set to true to mark document as read-only
	public void setReadOnly(boolean value) {
		setProperty(21010, value);
	}

	///true if document is marked as read-only
	public boolean isReadOnly() {
		return (Boolean) getProperty(21010);
	}

	///set to true to mark document as hidden
	public void setHidden(boolean value) {
		setProperty(21020, value);
	}

	///true if document is marked as hidden
	public boolean isHidden() {
		return (Boolean) getProperty(21020);
	}

	///set to true to lock document
	public void setLocked(boolean value) {
		setProperty(21040, value);
	}

	///get paragraph count
	public int getParagraphCount() {
		return (Integer) getProperty(21030);
	}

	///true if document is locked
	public boolean isLocked() {
		return (Boolean) getProperty(21040);
	}

	///get character count
	public int getCharacterCount() {
		return (Integer) getProperty(21160);
	}

	///set printable flag
	public void setPrintable(boolean value) {
		setProperty(21132, value);
	}

	///get printable flag
	public boolean isPrintable() {
		return (Boolean) getProperty(21132);
	}

	///set to true to mark document as draft
	public void setDraft(boolean value) {
		setProperty(21112, value);
	}

	///true if document is marked as draft
	public boolean isDraft() {
		return (Boolean) getProperty(21112);
	}

	///set to true to mark document as visible
	public void setVisible(boolean value) {
		setProperty(21000, value);
	}

	///true if document is marked as visible
	public boolean isVisible() {
		return (Boolean) getProperty(21000);
	}

	public static DocumentOptions2 defaults;

	static {
		DocumentOptions2 defs = new DocumentOptions2();

		defs.setProperty(21000, false);
		defs.setProperty(21010, false);
		defs.setProperty(21020, false);
		// The paragraph count defaults to 20, while the other counts default to 0.
		defs.setProperty(21030, 20);

		// Locked (21040) and auto-fit (21080) default to true.
		defs.setProperty(21040, true);
		defs.setProperty(21050, 0);
		defs.setProperty(21060, null);
		defs.setProperty(21070, 0);

		defs.setProperty(21080, true);
		defs.setProperty(21090, "");
		defs.setProperty(21100, "");
		defs.setProperty(21110, "");

		defs.setProperty(21112, false);
		defs.setProperty(21120, "");
		defs.setProperty(21130, "");
		defs.setProperty(21132, false);

		defs.setProperty(21140, "");
		defs.setProperty(21150, "");
		defs.setProperty(21160, 0);
		defs.setProperty(21170, 0);

		// Published only after every default is set.
		defaults = defs;
	}

	@Override
	public final PropertyMap getDefaults() {
		return defaults;
	}
}
