package app.document;

import app.render.GraphicsUtils;
import app.render.Key;
import app.render.NumberFormatter;
import app.render.StringUtil;
import app.render.StringUtils;

// -------------------------------------------------------------------------------------------------
// <summary>
//  helper for measures processing.
// </summary>
// -------------------------------------------------------------------------------------------------
public final class MeasureUnits {
	/**
	 * The order fixes the switch indexes below: 0 in, 1 pt, 2 cm, 3 pc, 4 px, 5 mm.
	 */
	public static final Key unitNames = new Key("in", "pt", "cm", "pc", "px", "mm");

	/**
	 Sets specific property value that depends on the measure count.
	 
	 @param value
	 The value.
	 @param image
	 Formatting of the image.
	 @param data
	 Document properties structure.
	 @param propId
	 Property id that receives the converted value.
	*/
	public static void applyMeasure(String value, ShapeProps image, DocProperties data, int propId) {
		// A percent value goes to image.rotation instead of propId, with every "%" removed before
		// parsing.
		if (StringUtils.endsWith(value, "%", 5)) {
			String valPercent = value.replace("%", "");
			image.rotation = NumberFormatter.parseDouble(valPercent);
		} else {
			data.setProperty(propId, MeasureUnits.toTwipsInt(value));
		}
	}

	public static boolean isValidMeasure(String measure) {
		// At least three characters are needed: one for the number plus the two-character unit.
		if (!(StringUtil.hasText(measure) && measure.length() >= 3))
			return false;

		// The unit is the last two characters: "12.5mm" gives "mm", and getNumber gives 12.5.
		String unit = measure.substring(measure.length() - 2, (measure.length() - 2) + 2);

		switch (unitNames.indexOf(unit)) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				return true;

			default:
				return false;
		}
	}

	public static double getNumber(String measure) {
		return NumberFormatter.parseDouble(measure.substring(0, (measure.length() - 2 + 0)));
	}

	/// <summary>
	/// Returns a measure unit suffix.
	/// </summary>
	/// <param name="measure">The measure.</param>
	/// <returns>The last two characters of the measure.</returns>
	public static String getUnitSuffix(String measure) {
		return measure.substring(measure.length() - 2, (measure.length() - 2) + 2);
	}

	/// <summary>
	/// Converts a measure to an integer value; a plain number is taken as points.
	/// </summary>
	/// <param name="value"> The value. </param>
	public static int toTwipsInt(String value) {
		// A plain number gets "pt" appended, so "10" is read as 10 points before conversion.
		return GraphicsUtils.pointsToTwips(MeasureUnits.toPoints(NumberFormatter.isNumeric(value) ? StringUtils.format("{0}pt", value) : value));
	}

	/// <summary>
	/// Converts the value of String representation of a measure to <see cref="GraphicsUtils.pointsToEighthPoints"/> value.
	/// </summary>
	/// <param name="value"> The value. </param>
	/// <returns> <see cref="GraphicsUtils.pointsToEighthPoints"/> value. </returns>
	public static int toEighthPoints(String value) {
		return GraphicsUtils.pointsToEighthPoints(MeasureUnits.toPoints(value));
	}

	/// <summary>
	/// Converts the value of String representation of a measure to points value.
	/// </summary>
	/// <param name="value"> The value. </param>
	/// <returns> Points value. </returns>
	public static double toPoints(String value) {
		// An invalid measure yields 0 rather than an exception.
		if (!MeasureUnits.isValidMeasure(value))
			return 0;

		double coeff;
		double number = MeasureUnits.getNumber(value);
		String measureUnit = MeasureUnits.getUnitSuffix(value);

		// Points per unit: in 72, pc 12, px 0.75, cm 72/2.54, mm a tenth of that. "2cm" gives
		// about 56.69 pt. Only these six units pass isValidMeasure.
		switch (unitNames.indexOf(measureUnit)) {
			case 0: // in
				coeff = 72;
				break;

			case 1: // pt
				return number;

			case 3: // pc
				coeff = 12;
				break;

			case 4: // px
				coeff = 0.75;
				break;

			case 5: // mm
				coeff = 2.834645669291339;
				break;

			case 2: // cm
			default:
				coeff = 28.34645669291339;
				break;
		}

		return number * coeff;
	}

	/// <summary>
	/// Converts the value to number of centimetres.
	/// </summary>
	/// <param name="value"> </param>
	/// <returns></returns>
	public static double toCentimetres(String value) {
		if (!MeasureUnits.isValidMeasure(value))
			return 0;

		// The result is in centimetres: "1in" gives 2.54 and "15mm" gives 1.5.
		double value_inches = 0;
		double measure = MeasureUnits.getNumber(value);
		String measureUnit = MeasureUnits.getUnitSuffix(value);

		switch (unitNames.indexOf(measureUnit)) {
			case 0: // in
				value_inches = measure * 2.54;

				break;

			case 1: // pt
				value_inches = GraphicsUtils.pointsToCentimeters(measure);
				break;

			case 2: // cm
				value_inches = measure;
				break;

			case 3: // pc
				value_inches = GraphicsUtils.pointsToCentimeters(measure) * 12.0;
				break;

			case 4: // px
				value_inches = GraphicsUtils.pointsToCentimeters(measure) * 0.75;
				break;

			case 5: // mm
				value_inches = measure / 10.0;
				break;

			default:
				value_inches = measure / 10.0;

				break;
		}

		return value_inches;
	}

	/// <summary>
	/// Parses a percentage value; returns NaN if the value is not a percentage.
	/// </summary>
	/// <param name="value"> </param>
	/// <returns></returns>
	public static double parsePercent(String value) {
		// NaN marks a non-percentage. Callers must test it with Double.isNaN, since NaN never
		// equals itself.
		if (StringUtils.endsWith(value, "%", 5)) {
			String valPercent = value.replace("%", "");
			return NumberFormatter.parseDouble(valPercent);
		}

		return Double.NaN;
	}

	public static int parseStarValue(String value) {
		// Integer.MIN_VALUE marks a value without a trailing "*".
		if (!StringUtils.endsWith(value, "*", 5))
			return Integer.MIN_VALUE;

		return NumberFormatter.parseInt(StringUtils.trimChar(value, '*'));
	}

	/// <summary>
	/// Converts the value to a whole number of twips.
	/// </summary>
	/// <param name="value"> The value. </param>
	/// <returns> Number of twips. </returns>
	public static int toWholeTwips(String value) {
		if (!MeasureUnits.isValidMeasure(value))
			return 0;

		double coeff;
		double number = MeasureUnits.getNumber(value);
		String measureUnit = MeasureUnits.getUnitSuffix(value);

		// in, pt, cm and mm convert directly. pc and px go through points first, so "2pc" becomes
		// 24 pt.
		switch (unitNames.indexOf(measureUnit)) {
			case 0: // in
				return GraphicsUtils.inchesToWholeTwips(number);

			case 1: // pt
				return GraphicsUtils.pointsToWholeTwips(number);

			case 2: // cm
				return GraphicsUtils.centimetersToWholeTwips(number);

			case 3: // pc
				coeff = 12;
				break;

			case 4: // px
				coeff = 0.75;
				break;

			case 5: // mm
			default:
				return GraphicsUtils.millimetersToWholeTwips(number);
		}

		double mu = number * coeff;

		return GraphicsUtils.pointsToWholeTwips(mu);
	}
}
