/*
 * Turns a keyed list of formatting entries from an IntCodec into one flat set of fields. The
 * constructor reads active and variant from the settings source, then walks each entry by index;
 * each known integer key fills one field, often by turning a code into text, a BorderStyle2 or a
 * flag through helper lookups, and unknown keys are skipped. changes counts entries of certain
 * keys, and appliedCount counts only the cases that leave the switch by break. When rev is false,
 * value4240 gets a default if no entry set it, and the final count is adjusted by its Boolean
 * value.
 */
package app.document;

import app.render.NumberFormatter;

public final class FormatState3
{
	public boolean columnEnabled = true;
	public String columns = null;
	public boolean active;
	public int variant;
	public int number5105;
	public int number5104;
	public String text5015;
	public String text5010;
	public String text5000;
	public boolean flag4520;
	public String text4510;
	public String text4500;
	public String symbol4400;
	public boolean flag4380;
	public Object value4360;
	public BorderStyle2 style4340;
	public Shading shading;
	public BorderStyle2 style4320;
	public BorderStyle2 style4310;
	public BorderStyle2 style4300;
	public BorderStyle2 style4290;
	public String text4280;
	public String text4270;
	public int number4260;
	public int number4250;
	public Object value4240;
	public BorderStyle2 style4230;
	public String text4220;
	public String text4210;
	public String text4200;
	public String text4190;
	public String text4180;
	public String text4170;
	public String text4160;
	public String text4150;
	public String text4140;
	public int changes;
	public String text4120;
	public String label4120;
	public Border line4100;
	public Border line4090;
	public Border line4080;
	public Border line4070;
	public Border line4060;
	public Border line4050;
	public Object value4040;
	public BorderStyle2 style4020;
	public String alignment;
	public int appliedCount;
	public String name;
	
	public FormatState3(IntCodec r, boolean rev, SettingsSource rx)
	{
		// Read before the loop because cases 4010, 4120 and 4230 depend on it.
		active = rx.isActive();
		variant = rx.getCompliance();
		
		for (int i = 0; i < r.getCount(); i++)
		{
			int key = r.keyAt(i);
			Object value = r.valueAt(i);
			switch (key)
			{
				// A zero id leaves name null; like every case ending in continue, this entry is
				// not added to appliedCount.
				case 4005 :
				{
					Integer id = (Integer)value;
					if (id.intValue() != 0)
						name = rx.nameOf(id);
					continue;
				}
				case 4010 :
					alignment = AlignmentKeywords.alignmentToString((Integer)value, active, rx.getCompliance());
					changes++;
					break;
				// Cases ending in break, such as this one, are counted in appliedCount at the end
				// of the loop body.
				case 4020 :
					style4020 = BorderStyle2.fromCode((Integer)value);
					break;
				case 4040 :
					// Counted in changes but not in appliedCount, because the case ends with
					// continue.
					value4040 = (Boolean)value;
					changes++;
					continue;
				case 4050 :
					line4050 = (Border)value;
					break;
				case 4060 :
					line4060 = (Border)value;
					break;
				case 4070 :
					line4070 = (Border)value;
					break;
				case 4080 :
					line4080 = (Border)value;
					break;
				case 4090 :
					line4090 = (Border)value;
					break;
				case 4100 :
					line4100 = (Border)value;
					break;
				case 4120 :
				{
					changes++;
					// The texts come from r.firstCode() and r.secondCode(), not from this entry's
					// value; a zero second code leaves label4120 null.
					text4120 = app.render.NumberFormatter.intToText(r.firstCode());
					int code = r.secondCode();
					if (code != 0)
						label4120 = AlignmentKeywords.codeToString(code, active);
					continue;
				}
				case 4140 :
					text4140 = app.render.NumberFormatter.formatIntGrouped4(IntCodec.decode((Integer)value));
					break;
				case 4150 :
				{
					int number = (Integer)value;
					// A value of 2 leaves text4150 null; cases 4160, 4180 and 4200 likewise skip a
					// value of 0.
					if (number != 2)
						text4150 = CountParser.toKeyword(number);
					continue;
				}
				case 4160 :
				{
					int number = (Integer)value;
					if (number != 0)
						text4160 = CountParser.toLabel(number);
					continue;
				}
				case 4170 :
					// Stores the text of value plus one, so a stored 0 becomes the text of 1; case
					// 4190 does the same.
					text4170 = app.render.NumberFormatter.intToText(((Integer)value).intValue() + 1);
					continue;
				case 4180 :
				{
					int number = (Integer)value;
					if (number != 0)
						text4180 = CountParser.toText(number);
					continue;
				}
				case 4190 :
					text4190 = app.render.NumberFormatter.intToText(((Integer)value).intValue() + 1);
					continue;
				case 4200 :
				{
					int number = (Integer)value;
					if (number != 0)
						text4200 = CountParser.formats.lookup(number, "");
					continue;
				}
				case 4210 :
					text4210 = app.render.NumberFormatter.intToText((Integer)value);
					continue;
				case 4220 :
					text4220 = app.render.NumberFormatter.intToText((Integer)value);
					continue;
				case 4230 :
					style4230 = (BorderStyle2)value;
					// style4230 is always stored but is counted in appliedCount only when active
					// is true.
					if (active)
						break;
					continue;
				case 4240 :
					// In revision mode the entry is skipped entirely and not counted; otherwise it
					// is stored as-is and counted.
					if (!rev)
					{
						value4240 = value;
						break;
					}
					continue;
				case 4250 :
					// The value is stored even when zero or negative; only a positive value adds
					// to changes.
					if ((number4250 = (Integer)value) > 0)
						changes++;
					continue;
				case 4260 :
					if ((number4260 = (Integer)value) > 0)
						changes++;
					continue;
				case 4270 :
					text4270 = app.render.NumberFormatter.intToText((Integer)value);
					continue;
				case 4280 :
					text4280 = app.render.NumberFormatter.intToText((Integer)value);
					continue;
				case 4290 :
					style4290 = (BorderStyle2)value;
					changes++;
					break;
				case 4300 :
					style4300 = BorderStyle2.fromCode((Integer)value);
					break;
				case 4310 :
					style4310 = BorderStyle2.fromCode((Integer)value);
					break;
				case 4320 :
					style4320 = BorderStyle2.fromCode((Integer)value);
					break;
				case 4330 :
					shading = (Shading)value;
					break;
				case 4340 :
					style4340 = BorderStyle2.fromCode((Integer)value);
					break;
				case 4350 :
					columnEnabled = (Boolean)value;
					continue;
				case 4360 :
					value4360 = (Boolean)value;
					changes++;
					continue;
				case 4380 :
					flag4380 = (Boolean)value;
					continue;
				case 4400 :
					symbol4400 = Symbols.nameOf((Integer)value);
					continue;
				case 4500 :
					text4500 = app.render.NumberFormatter.intToText((Integer)value);
					continue;
				case 4510 :
					text4510 = app.render.NumberFormatter.intToText((Integer)value);
					continue;
				case 4520 :
					// The entry's value is never read; the flag is set only when the settings
					// source reports active.
					if (rx.isActive())
					{
						flag4520 = true;
						changes++;
					}
					continue;
				case 5000 :
					text5000 = (String)value;
					continue;
				case 5010 :
					text5010 = (String)value;
					continue;
				case 5015 :
					text5015 = app.render.NumberFormatter.intToText((Integer)value);
					changes++;
					continue;
				case 5104 :
					number5104 = (Integer)value;
					continue;
				case 5105 :
					number5105 = (Integer)value;
					continue;
				default :
					continue;
			}
			// only the cases that leave the switch with break are counted
			appliedCount++;
		}
		
		// Example: with no 4240 entry and a default of true, appliedCount gains 1 here and loses 1
		// below, a net of zero; an entry of false counted in the loop leaves a net of +1.
		if (!rev)
		{
			if (this.value4240 == null)
			{
				this.value4240 = r.defaultValue();
				appliedCount++;
			}
			
			// The cast requires value4240 to be a Boolean, whether it came from a 4240 entry or
			// from r.defaultValue(); any other type throws ClassCastException.
			if ((Boolean)this.value4240)
				appliedCount--;
		}
	}
}
