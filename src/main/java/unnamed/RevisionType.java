package unnamed;

import ezvcard.VCardVersion;
import ezvcard.io.CannotParseException;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * Scribe belonging to the "REV" property.
 * </p>
 */
public class RevisionType extends BasePropertyScribe<RevisionProperty> {
	public RevisionType() {
		super(RevisionProperty.class, "REV");
	}

	@Override
	public DataType getDefaultDataType(VCardVersion version) {
		// REV defaults to a timestamp for every vCard version.
		return DataType.TIMESTAMP;
	}

	@Override
	public RevisionProperty parseText(String value, DataType dataType, VCardVersion version, PropertyParameters context, List<String> warnings) {
		return parseRevision(value);
	}

	public final RevisionProperty parseRevision(String value) {
		// A null or empty value yields a property with a null date instead of an error.
		if (value == null || value.length() == 0) {
			return new RevisionProperty((Date) null);
		}

		try {
			return new RevisionProperty(BasePropertyScribe.parseDate(value));
		} catch (IllegalArgumentException e) {
			// An unparseable date becomes CannotParseException code 5.
			throw new CannotParseException(5);
		}
	}
}
