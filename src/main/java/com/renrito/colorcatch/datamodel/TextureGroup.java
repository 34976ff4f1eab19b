/*
 * Holds a titled list of textures; getTextures returns the live list, so changes callers make to
 * it change the group.
 */
package com.renrito.colorcatch.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Textures shown together under a title.
 */
public class TextureGroup {

    public String title;
    public final List<Texture> textures = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public List<Texture> getTextures() {
        return textures;
    }
}
