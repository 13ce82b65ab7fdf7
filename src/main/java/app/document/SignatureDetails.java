/*
 * Holds one signature's certificate data, flags and raw byte arrays, and formats them for display.
 * The constructor shares one CertStore between the store field and a CertReader. getSubjectName
 * reads the certificate through that reader. toString reads the envelope from the store and
 * reports the version, the valid flag, the subject and issuer common names, the policy time and
 * the envelope time.
 */
package app.document;

import app.render.NameStyle;
import app.render.DefaultNameStyle;
import app.render.CertInfo;
import app.render.CertStore;
import app.render.DateConverter;
import app.render.DateTime;
import app.render.DistinguishedName;
import app.render.Envelope;
import app.render.GeneralizedTime;
import app.render.ItemList;
import app.render.Oid;
import app.render.RecordSequence;
import app.render.StringUtils;
import app.render.TextCompare;
import app.render.TimeValue;
import app.render.UtcTime;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

public class SignatureDetails {
	public CertReader reader;

	public TextCompare status = TextCompare.DEFAULT;

	public int version;

	public CertStore store;

	public DateTime policy;

	public boolean valid;

	public boolean verified;

	public byte[] signature;

	public byte[] encoded;

	public byte[] hash;

	/** The signature line images a signature carries for the valid and the invalid state. */
	public byte[] validImage;

	public byte[] invalidImage;

	/**
	 * policy starts as DateTime.EMPTY, which toString shows as ?.
	 */
	public SignatureDetails(int version) {
		CertStore cert = new CertStore();
		this.store = cert;
		this.reader = new CertReader(cert);
		this.version = version;
		this.policy = DateTime.EMPTY;
	}

	/**
	 * Returns null when the certificate is absent. Otherwise it builds the name from the envelope
	 * subject, and falls back to CertInfo.formatName on the certificate's subject DN when there is
	 * no envelope or the build fails.
	 */
	public String getSubjectName() {
		String result = null;
		CertInfo info = reader.store!=null ? reader.store.info : null;
		if (info.cert == null)
			return result;
		if (info.envelope != null) {
			DistinguishedName env1 = DistinguishedName.getInstance
				(info.envelope.payload.body.subject);
			try {
				if (env1 != null) {
					StringBuilder sb = new StringBuilder();
					ItemList[] cd = env1.getRDNs();
					int i = cd.length;
					// Each entry is written as the symbol mapped to its OID, then =, then its
					// value, with ", " after every entry except index 0.
					int count = --i;
					// names are listed from the last entry to the first
					do {
						if (count < 0) break;
						RecordSequence pair = cd[i].
							getFirstItem();
						NameStyle tt = DefaultNameStyle.INSTANCE;
						Oid id = null;
						id = pair.firstItem;
						if (tt == null) throw null;
						else sb.append((String) DefaultNameStyle.INSTANCE.defaultSymbols.get(id));
						sb.append("=");
						sb.append(pair.secondItem);
						if (i!=0)
							sb.append(", ");
						count = --i;
					} while (true);
					result = sb.toString();
				}
			} catch (Exception err) {}
			// Any exception leaves result null, so the certificate's formatted subject DN is used
			// instead.
			if (result!=null)
				return result;
			result = CertInfo.formatName(info.cert.
				getSubjectDN().getName());
			return result;
		}
		result = CertInfo.formatName(info.cert.
			getSubjectDN().getName());
		return result;
	}

	@Override
	public String toString() {
		Envelope rv = store.envelope;
		Object[] args = new Object[] {
				version,
				valid ? "Valid" : "Not valid",
				rv != null ? extractCommonName(rv.payload.body.subject.toString()) : "?",
				rv != null ? extractCommonName(rv.payload.body.issuer.toString()) : "?",
				!DateTime.areEqual(policy, DateTime.EMPTY) ? policy.toString() : "?",
				"?"
		};
		if (rv != null) {
			TimeValue tv = rv.payload.body.time;
			Date date;
			try {
				// A GeneralizedTime string is parsed in UTC with the pattern yyyyMMddHHmmssz and
				// then normalized; a parse failure becomes an IllegalStateException.
				if (tv.value instanceof GeneralizedTime) {
					GeneralizedTime gt = (GeneralizedTime) tv.value;
					SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssz");
					format.setTimeZone(new SimpleTimeZone(0, "Z"));
					date = DateConverter.normalize(format.parse(gt.getTimeString()));
				} else {
					date = ((UtcTime) tv.value).getDate();
				}
			} catch (ParseException err) {
				throw new IllegalStateException("invalid date string: " + err.getMessage());
			}
			args[5] = date.toString();
		}
		return StringUtils.format("Signature [{0}, {1}, {2}/{3}, {4}/{5}]", args);
	}

	/**
	 * Returns the text after CN= up to the next comma, or to the end of the string; for example,
	 * "CN=Test, O=Org" gives "Test". Without CN=, the whole source is returned.
	 */
	public static String extractCommonName(String source) {
		int code = 5;
		int start = StringUtils.indexOf(source, "CN=", code);
		if (start == -1)
			return source;
		int end = StringUtils.indexOf(source, ",", start, code);
		if (end == -1)
			end = source.length();
		String result = source.substring(start + 3, end - start - 3 + start + 3);
		return result;
	}
}
