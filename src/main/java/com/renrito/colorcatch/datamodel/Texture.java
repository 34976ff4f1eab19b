package com.renrito.colorcatch.datamodel;

/**
 * A texture that a colour can be painted with; its image is a path in the assets.
 */
public class Texture {

    public String name;
    public String displayName;
    public String imagePath;

    public String getName() {
        return name;
    }

    /**
     * The texture's display name after the colour's name, e.g. "Ocean Blue Stone".
     */
    public String getDisplayName(String colorName) {
        return colorName == null ? displayName : colorName + " " + displayName;
    }

    public String getImagePath() {
        return imagePath;
    }
}
