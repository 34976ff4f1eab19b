package unnamed;

/**
 * <p>
 * Scribe belonging to the "FN" property.
 * </p>
 */
public class FormattedNameType extends TextValueScribe<FormattedNameProperty> {
	public FormattedNameType() {
		super(FormattedNameProperty.class, "FN");
	}

	@Override
	public FormattedNameProperty createProperty(String value) {
		return new FormattedNameProperty(value);
	}
}
