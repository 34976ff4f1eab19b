/*
 * Reads and writes the vCard REV property as a timestamp. Parsing turns a null or empty value into
 * a Revision with no date and otherwise parses the date, rethrowing IllegalArgumentException as
 * CannotParseException. Writing renders the date in UTC with its time, in basic form for text and
 * extended form for jCard, and gives an empty string when no date is set.
 */
package unnamed;

import ezvcard.VCardDataType;
import ezvcard.VCardVersion;
import ezvcard.io.CannotParseException;
import ezvcard.io.json.JCardValue;
import ezvcard.io.scribe.VCardPropertyScribe;
import ezvcard.parameter.VCardParameters;
import ezvcard.property.Revision;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * Scribe belonging to the "REV" property.
 * </p>
 */
public class RevisionType extends VCardPropertyScribe<Revision> {
	public RevisionType() {
		super(Revision.class, "REV");
	}

	@Override
	public VCardDataType _defaultDataType(VCardVersion version) {
		// TIMESTAMP is the default data type for every vCard version.
		return VCardDataType.TIMESTAMP;
	}

	@Override
	public Revision _parseText(String value, VCardDataType dataType, VCardVersion version, VCardParameters context, List<String> warnings) {
		return parseRevision(value);
	}

	public final Revision parseRevision(String value) {
		if (value == null || value.length() == 0) {
			return new Revision(null);
		}

		try {
			return new Revision(date(value));
		} catch (IllegalArgumentException e) {
			// Callers see the scribe's parse exception instead of the IllegalArgumentException
			// from date parsing.
			throw new CannotParseException(5);
		}
	}

	@Override
	protected String _writeText(Revision property, VCardVersion version) {
		return write(property, false);
	}

	@Override
	protected JCardValue _writeJson(Revision property) {
		return JCardValue.single(write(property, true));
	}

	/**
	 * The date as a vCard timestamp: in the basic form in text, in the extended form in jCard.
	 */
	private static String write(Revision property, boolean extended) {
		Date value = property.getValue();
		// For example, the same date is written in basic form for text output but in extended
		// form, with separators, for jCard.
		return value == null ? "" : date(value).time(true).utc(true).extended(extended).write();
	}
}
