/*
 * Reads the extended document properties part found through relationship id 2 and copies the
 * recognized elements into the owner's PropertyBag. Element names are turned into their position
 * in PROPERTY_NAMES, and the code dispatches on that index. readVector handles the vector children
 * of HeadingPairs and TitlesOfParts, turning each variant or lpstr child into one array entry.
 */
package app.document;

import java.util.ArrayList;

import app.render.Key;

/** Reads the properties of an open package. */
public final class DocPropsReader
{
	public static final Key PROPERTY_NAMES = new Key("Template", "TotalTime", "Pages", "Words", "Characters", "Application", "DocSecurity", "Lines", "Paragraphs", "ScaleCrop", "HeadingPairs", "TitlesOfParts", "Manager", "Company", "LinksUpToDate", "CharactersWithSpaces", "SharedDoc", "HLinks", "HyperlinksChanged", "HyperlinkBase", "AppVersion", "DigSig", "vector", "size", "baseType", "variant", "lpstr", "i4");

	/**
	 * Expects the reader at a vector element. Its attributes are scanned first, and size is read
	 * but not kept. Each child then becomes one entry, so the array length follows the number of
	 * children rather than size.
	 */
	public static Object[] readVector(XmlReader r)
	{
		while (r.hasNext())
		{
			switch (PROPERTY_NAMES.indexOf(r.readName()))
			{
				case 23: r.readCount(); break;
			}
		}

		ArrayList<Object> result = new ArrayList<Object>();

		while (r.matchElement("vector", 3))
		{
			switch(PROPERTY_NAMES.indexOf(r.readName()))
			{
				case 25:
				{
					// Takes the first string or integer of the variant
					Object o = null;
					// A variant yields its first lpstr as a String or its first i4 as an Integer.
					// A variant that holds neither adds null.
					variants:
					while (r.matchElement("variant", 0))
					{
						switch(PROPERTY_NAMES.indexOf(r.readName()))
						{
							case 26: o = r.readString(); break variants;
							case 27: o = Integer.valueOf(r.readInt()); break variants;
						}
					}
					result.add(o);
				}
				break;

				case 26:
				{
					result.add(r.readString());
				}
				break;
			}
		}

		return result.toArray(new Object[result.size()]);
	}
	public static void readDocProps(PackageLoader docProps)
	{
		XmlReader r = docProps.loadRelationPart(docProps.getRelations().getRelationshipId(2));

		// When no such part exists, the property bag is left untouched.
		if (r == null) return;

		PropertyBag props = docProps.owner.props;

		while (r.matchElement("Properties", 0))
		{
			switch(PROPERTY_NAMES.indexOf(r.readName()))
			{
				case 0:
					String propertyValue = r.readString();
					props.getProperty("Template").setValue(propertyValue);
					break;

				case 1: props.setTotalTime(r.readInt()); break;
				case 2: props.setPages(r.readInt()); break;
				case 3: props.setWords(r.readInt()); break;
				case 4: props.setCharacters(r.readInt()); break;
				case 5: props.setApplication(r.readString()); break;
				case 6:
					{
						int number = r.readInt();
						props.getProperty("Security").setValue(number);
					}
					break;
				case 7: props.setLines(r.readInt()); break;
				case 8: props.setParagraphs(r.readInt()); break;
				case 10:
					{
						Object[] vector = new Object[0];
						while (r.matchElement("HeadingPairs", 0))
						{
							// Children other than vector are passed over; when no vector is
							// present, an empty array is stored.
							if (PROPERTY_NAMES.indexOf(r.readName()) != 22) continue;

							vector = readVector(r);
							break;
						}
						props.getProperty("HeadingPairs").setValue(vector);
					}
					break;

				case 11:
					{
						String[] array;

						while (true)
						{
							if (!r.matchElement("TitlesOfParts", 0))
							{
								array = new String[0];
								break;
							}

							if (PROPERTY_NAMES.indexOf(r.readName()) != 22)
								continue;

							// System.arraycopy into a String[] needs every vector entry to be a
							// String or null. An Integer from an i4 variant throws
							// ArrayStoreException.
							Object[] temp = readVector(r);
							array = new String[temp.length];
							System.arraycopy(temp, 0, array, 0, temp.length);
							break;
						}

						props.getProperty("TitlesOfParts").setValue(array);
					}
					break;

				case 12: props.setManager(r.readString()); break;
				case 13: props.setCompany(r.readString()); break;
				case 20: props.setAppVersion(Symbols.parse(r.readString())); break;
				// These names are recognized, but nothing is stored for them.
				case 9:
				case 14:
				case 16:
				case 17:
				case 18:
				case 21: break;

				case 15: props.setCharsWithSpaces(r.readInt()); break;
				case 19: props.setHyperlinkBase(r.readString()); break;
				// Unrecognized elements have their value skipped, so reading resumes at the next
				// sibling.
				default: r.skipValue(); break;
			}
		}
	}
}
