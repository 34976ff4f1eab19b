package com.renrito.colorcatch.datamodel;

import com.renrito.colorcatch.ColorcatchApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.PrefsUtils;

/**
 * A colour swatch sold under a SKU. Its state (0 not bought, 1 purchased, 3 cancelled) is kept
 * in the preferences.
 */
public class Swatch {

    public String sku;
    public String name;
    public Integer state = 0;
    public final List<SwatchPage> pages = new ArrayList<>();

    /**
     * The loaded swatch sold under sku, or null.
     */
    public static Swatch findBySku(String sku) {
        for (Swatch swatch : ColorcatchApplication.getInstance().swatches) {
            if (swatch.getSku().equals(sku)) {
                return swatch;
            }
        }
        return null;
    }

    public String getSku() {
        return sku;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void save() {
        PrefsUtils.put("swatch_state_" + sku, state);
    }

    public List<SwatchPage> getPages() {
        return pages;
    }

    /**
     * The first colour of the first page.
     */
    public SwatchColor getDefaultColor() {
        return pages.get(0).getColors().get(0);
    }

    public SwatchColor findColor(int id) {
        for (SwatchPage page : pages) {
            for (SwatchColor color : page.getColors()) {
                if (color.getId() == id) {
                    return color;
                }
            }
        }
        return null;
    }
}
