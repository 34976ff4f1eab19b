package unnamed;

import ezvcard.io.scribe.StringPropertyScribe;
import ezvcard.property.FormattedName;

/**
 * <p>
 * Scribe belonging to the "FN" property.
 * </p>
 */
public class FormattedNameType extends StringPropertyScribe<FormattedName> {
	public FormattedNameType() {
		super(FormattedName.class, "FN");
	}

	@Override
	public FormattedName _parseValue(String value) {
		return new FormattedName(value);
	}
}
