package com.renrito.colorcatch.datamodel;

import java.util.List;

/**
 * Swatch colours that go together, and the kind of harmony they make.
 */
public class Harmony {

    public final int harmonyType;
    public final List<SwatchColor> swatchColors;

    public Harmony(int harmonyType, List<SwatchColor> swatchColors) {
        this.harmonyType = harmonyType;
        this.swatchColors = swatchColors;
    }

    public int getHarmonyType() {
        return harmonyType;
    }

    public List<SwatchColor> getSwatchColors() {
        return swatchColors;
    }
}
