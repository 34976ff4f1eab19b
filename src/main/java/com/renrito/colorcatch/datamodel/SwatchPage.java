package com.renrito.colorcatch.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a swatch and its colours.
 */
public class SwatchPage {

    public String name;
    public final List<SwatchColor> colors = new ArrayList<>();

    public List<SwatchColor> getColors() {
        return colors;
    }
}
