package com.renrito.colorcatch.datamodel;

/**
 * A colour in a sample: its ARGB value, the swatch colour it comes from (its reference) and an
 * optional texture.
 */
public class Color {

    public int value;
    public SwatchColor swatchColor;
    public Texture texture;

    public static Color create() {
        return new Color();
    }

    public static Color copy(Color color) {
        if (color == null) {
            return null;
        }
        Color copy = new Color();
        copy.value = color.value;
        copy.swatchColor = color.swatchColor;
        copy.texture = color.texture;
        return copy;
    }

    public static Color fromSwatchColor(SwatchColor swatchColor) {
        Color color = new Color();
        color.setSwatchColor(swatchColor);
        return color;
    }

    /**
     * The sample's colour in that slot; for an empty slot, a shade of the sample's first colour,
     * lighter for each slot further on.
     */
    public static Color fromSample(ColorSample sample, int slot) {
        Color color = sample.getColor(slot);
        if (color != null) {
            return copy(color);
        }
        Color shade = copy(sample.getColor(1));
        if (shade == null) {
            return create();
        }
        float[] hsv = new float[3];
        android.graphics.Color.colorToHSV(shade.value, hsv);
        hsv[2] = Math.min(1f, hsv[2] + 0.15f * (slot - 1));
        hsv[1] = Math.max(0f, hsv[1] - 0.1f * (slot - 1));
        shade.value = android.graphics.Color.HSVToColor(hsv);
        shade.swatchColor = null;
        return shade;
    }

    public int getValue() {
        return value;
    }

    public SwatchColor getSwatchColor() {
        return swatchColor;
    }

    public void setSwatchColor(SwatchColor swatchColor) {
        this.swatchColor = swatchColor;
        if (swatchColor != null) {
            value = android.graphics.Color.rgb(swatchColor.getRed(), swatchColor.getGreen(), swatchColor.getBlue());
        }
    }

    /**
     * The swatch colour that names this colour, with its reference number.
     */
    public SwatchColor getReference() {
        return swatchColor;
    }

    public Texture getTexture() {
        return texture;
    }

    public void setTexture(Texture texture) {
        this.texture = texture;
    }
}
