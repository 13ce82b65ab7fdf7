/*
 * Reads an RTF latent style table into the document's LatentStyles. Table-wide default keywords
 * are written there at once, while per-entry keywords collect in this handler's fields until the
 * entry's name text stores them as an exception record. Entry groups (id 117) are handled by this
 * same instance, and the fields return to the table defaults when an entry group is entered, after
 * each name and at each end token, so an entry sets only the values that differ.
 */
package app.document;

import app.render.Key;
import app.render.StringUtils;

public final class LatentStyleWriter extends GroupHandler {
public int priority; public boolean quickFormat; public boolean semiHidden; public boolean unhideUsed; public boolean locked;

public LatentStyleWriter(RtfWriterContext context) { super(context); }
@Override
public final void handleText(RtfToken token) {
	// Positions 0 to 5 in LSD_KEYWORDS write table defaults and positions 6 to 10 write the
	// pending entry; any other result falls to the base handler, which does nothing.
	switch(LSD_KEYWORDS.indexOf(token.getKeyword())){
		case 0: //"\\lsdstimax":
			getLatentStyleTable().count = token.getIntValue();
			break;
	
		case 1: //"\\lsdlockeddef":
			getLatentStyleTable().lockedDefault = token.getBoolValue();
			break;
	
		case 2: //"\\lsdsemihiddendef":
			getLatentStyleTable().semiHiddenDefault = token.getBoolValue();
			break;
	
		case 3: //"\\lsdunhideuseddef":
			getLatentStyleTable().unhideWhenUsedDefault = token.getBoolValue();
			break;
	
		case 4: //"\\lsdqformatdef":
			getLatentStyleTable().quickFormatDefault = token.getBoolValue();
			break;
	
		case 5: //"\\lsdprioritydef":
			getLatentStyleTable().priorityDefault = token.getIntValue();
			break;
	
			// Values of the latent style being defined:
		case 6: //"\\lsdsemihidden":
			semiHidden = token.getBoolValue();
			break;
	
		case 7: //"\\lsdunhideused":
			unhideUsed = token.getBoolValue();
			break;
	
		case 8: //"\\lsdqformat":
			quickFormat = token.getBoolValue();
			break;
	
		case 9: //"\\lsdpriority":
			this.priority = token.getIntValue();
			break;
	
		case 10: //"\\lsdlocked":
			locked = token.getBoolValue();
			break;
	
	
		default:
			super.handleText(token);
			break;
	}
}
public static final Key LSD_KEYWORDS = new Key("\\lsdstimax", "\\lsdlockeddef", "\\lsdsemihiddendef", "\\lsdunhideuseddef", "\\lsdqformatdef", "\\lsdprioritydef", "\\lsdsemihidden", "\\lsdunhideused", "\\lsdqformat", "\\lsdpriority", "\\lsdlocked");
@Override
public final void handleParam(RtfToken tok) {
	if(getCurrentToken().id != 117) {
		super.handleParam(tok); return;
	}

	// The trimmed name is mapped to a style identifier; a result of 4094 stores nothing, but the
	// fields are still reset afterwards.
	int id = FillParser.lookup(StringUtils.trim(tok.getText()));
	if (id != 4094) {
		LatentStyles table = getLatentStyleTable();
		// The record takes the fields as they stand, so an entry's keywords must come before its
		// name.
		TableStyleInfo info = new TableStyleInfo(id, locked, quickFormat, semiHidden, priority, unhideUsed);
		table.exceptions.put(info.styleIdentifier, info);
	}

	// Back to the table defaults for the next entry.
	syncFromTable();

}
@Override
public final GroupHandler enterChild(GroupInfo token){
	if(token.id != 117){
		return super.enterChild(token);
	}
	syncFromTable();
	return this;
}

@Override
public final void handleEnd(RtfToken tok) {
	if(getCurrentToken().id != 117){
		super.handleEnd(tok); return;
	}
	syncFromTable();
}
/**
 * Resets the entry fields to the table defaults; runs on entering the entry group and after each
 * entry.
 */
public final void syncFromTable() {
	locked= getLatentStyleTable().lockedDefault;
	quickFormat=getLatentStyleTable().quickFormatDefault;
	semiHidden=getLatentStyleTable().semiHiddenDefault;
	priority=getLatentStyleTable().priorityDefault;
	unhideUsed=getLatentStyleTable().unhideWhenUsedDefault;
}
public final LatentStyles getLatentStyleTable(){
	return context.document.styles.latentStyles;
}
}
