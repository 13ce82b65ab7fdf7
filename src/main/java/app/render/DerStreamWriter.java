package app.render;

import java.io.IOException;
import java.io.OutputStream;

/**
 * {@link Asn1Output} that writes every object in its DER form.
 */
public class DerStreamWriter extends Asn1Output
{
	public DerStreamWriter(final OutputStream out)
	{
		super(out);
	}

	/**
	 * Output is already DER, so both conversions return this same writer.
	 */
	@Override
	public final Asn1Output toBer()
	{
		return this;
	}

	@Override
	public final Asn1Output toDer()
	{
		return this;
	}

	@Override
	public final void writeObject(final Asn1Element asn1Element)
	{
		try
		{
			if (asn1Element == null)
			{
				// Null is reported as an IOException, which sneakyThrow then rethrows without
				// wrapping.
				throw new IOException("null object detected");
			}
			asn1Element.toASN1Primitive().toDerForm().encode(this);
		}
		catch (Throwable thrown)
		{
			// Any throwable, including checked exceptions, leaves unchanged even though
			// writeObject declares none.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Rethrows a checked exception without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
