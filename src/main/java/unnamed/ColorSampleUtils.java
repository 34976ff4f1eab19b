package unnamed;

import com.renrito.colorcatch.ColorcatchApplication;
import com.renrito.colorcatch.datamodel.Color;
import com.renrito.colorcatch.datamodel.ColorSample;

/**
 * The schemes that arrange a sample's colours, and the default colour and scheme.
 */
public final class ColorSampleUtils {

    private ColorSampleUtils() {
    }

    /**
     * A named arrangement of a number of colours.
     */
    public static class Scheme {
        public final String name;
        public final int colorCount;

        public Scheme(String name, int colorCount) {
            this.name = name;
            this.colorCount = colorCount;
        }
    }

    public static final Scheme[] schemes = {
            new Scheme("single", 1),
            new Scheme("pair", 2),
            new Scheme("trio", 3),
            new Scheme("quartet", 4),
            new Scheme("complementary", 2),
            new Scheme("analogous", 3),
            new Scheme("triad", 3),
            new Scheme("split complementary", 3),
            new Scheme("tetrad", 4),
            new Scheme("square", 4),
            new Scheme("accent", 2),
            new Scheme("monochrome", 5),
    };

    public static Scheme defaultScheme() {
        return schemes[0];
    }

    /**
     * The first scheme of that many colours; more than five gives the five-colour one.
     */
    public static Scheme schemeForColorCount(int count) {
        for (Scheme scheme : schemes) {
            if (scheme.colorCount == count) {
                return scheme;
            }
        }
        return count < 1 ? defaultScheme() : schemes[11];
    }

    /**
     * The current swatch's default colour.
     */
    public static Color defaultColor() {
        return Color.fromSwatchColor(ColorcatchApplication.getInstance().currentSwatch.getDefaultColor());
    }

    /**
     * Gives the sample the scheme and exactly its number of colours: slots past the scheme go, and
     * empty slots get shades of the first colour; with shades, every slot after the first does.
     */
    public static void applyScheme(ColorSample sample, Scheme scheme, boolean shades) {
        sample.setScheme(scheme);
        while (sample.getColorCount() > scheme.colorCount) {
            sample.colors.remove(sample.colors.lastKey());
        }
        for (int slot = 2; slot <= scheme.colorCount; slot++) {
            if (shades) {
                sample.colors.remove(slot);
            }
            if (sample.getColor(slot) == null) {
                sample.setColor(Color.fromSample(sample, slot), slot);
            }
        }
    }
}
