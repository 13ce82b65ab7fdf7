package app.document;

/// <summary>
/// Represents information about the cell width through several flags.
/// </summary>
public final class CellWidthFlags {
	/// <summary>
	/// Adds information about cell width to the flags.
	/// </summary>
	/// <param name="width">The cell width</param>
	public void addCellWidth(BorderStyle2 width) {
		// Width type 1 sets bit 1, type 3 sets bit 2 and type 2 sets bit 4, so the bits do not
		// follow the type order. Any other type throws.
		switch (width.type) {
			case 1:
				addFlag(1);
				break;
			case 2:
				addFlag(4);
				break;
			case 3:
				addFlag(2);
				break;
			default:
				throw new java.lang.IllegalStateException("Unexpected cell width type.");
		}
	}

	/// <summary>
	/// Adds a flag to the existing flags, using logical OR.
	/// </summary>
	/// <param name="flag">The flag to add</param>
	public void addFlag(int flag) {
		// OR-ing lets flags accumulate, and adding the same flag twice has no further effect.
		flags |= flag;
	}

	/// <summary>
	/// Represents the current flags value.
	/// </summary>
	public int flags;
}
