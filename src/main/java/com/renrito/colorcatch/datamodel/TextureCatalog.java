package com.renrito.colorcatch.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * The texture groups that the app ships, in catalog order.
 */
public class TextureCatalog {

    public final List<TextureGroup> textureGroups = new ArrayList<>();

    public List<TextureGroup> getTextureGroups() {
        return textureGroups;
    }
}
