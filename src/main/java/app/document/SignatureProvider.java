package app.document;

import app.render.Color2;
import java.util.ArrayList;

/**
 * Exposes one signature's validity, trust, name, serial and warnings, plus helpers for digests and
 * normalization.
 */
public interface SignatureProvider {

	public boolean isValid();

	public String describe(Color2 clr);

	public ExportRequest getDetails();

	public boolean isTrusted();

	public String getName();

	public String hexDigest(byte[] bytes);

	public String normalize(String value);

	public String getSerial();

	public String getAlgorithm(int type);

	public ArrayList<String> getWarnings();
}
