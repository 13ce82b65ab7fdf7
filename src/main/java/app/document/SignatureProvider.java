package app.document;

import app.render.Color2;
import java.util.ArrayList;

/**
 * What the VML shape writers ask of the exporter: colour names, the relationships of embedded
 * images and linked files with their attribute names, and the shape-type names already written.
 */
public interface SignatureProvider {

	public boolean usesRelationships();

	public String describe(Color2 clr);

	public ExportRequest getDetails();

	public boolean isTrusted();

	public String getRelationshipAttribute();

	public String addImage(byte[] bytes);

	public String addExternalLink(String value);

	public String getLinkAttribute();

	public String getAlgorithm(int type);

	public ArrayList<String> getWarnings();
}
