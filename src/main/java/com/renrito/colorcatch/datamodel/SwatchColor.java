package com.renrito.colorcatch.datamodel;

import android.content.res.Resources;

import com.renrito.colorcatch.ColorcatchApplication;

/**
 * One colour of a swatch: its id, name, reference number and red, green and blue values.
 */
public class SwatchColor {

    public int id;
    public String name;
    public String number;
    public int red;
    public int green;
    public int blue;

    /**
     * The current swatch's colour equal to the colour resource "default_photo_color", else the
     * swatch's default colour.
     */
    public static SwatchColor getDefaultPhotoColor() {
        ColorcatchApplication app = ColorcatchApplication.getInstance();
        Swatch swatch = app.currentSwatch;
        Resources res = app.getResources();
        int id = res.getIdentifier("default_photo_color", "color", app.getPackageName());
        if (id != 0) {
            int rgb = res.getColor(id, null) & 0xFFFFFF;
            for (SwatchPage page : swatch.getPages()) {
                for (SwatchColor color : page.getColors()) {
                    if (((color.red << 16) | (color.green << 8) | color.blue) == rgb) {
                        return color;
                    }
                }
            }
        }
        return swatch.getDefaultColor();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }
}
