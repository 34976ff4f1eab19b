package unnamed;

/**
 * The attribute sets that the custom views read from their layouts.
 */
public final class Styleables {

    private Styleables() {
    }

    /** TollensHarmonyView takes no attributes of its own. */
    public static final int[] TollensHarmonyView = {};
}
