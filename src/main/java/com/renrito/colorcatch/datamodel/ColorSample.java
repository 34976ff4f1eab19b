package com.renrito.colorcatch.datamodel;

import android.net.Uri;

import com.renrito.colorcatch.ColorcatchApplication;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import unnamed.ColorSampleUtils;

/**
 * A set of colours in numbered slots, from 1, with the scheme that arranges them.
 */
public class ColorSample {

    public String name;
    public Date date;
    public Integer state;
    public Integer type;
    public int origin;
    public int swatchColorId;
    public ColorSampleUtils.Scheme scheme;
    public final TreeMap<Integer, Color> colors = new TreeMap<>();

    public static ColorSample duplicate(ColorSample sample) {
        if (sample == null) {
            return null;
        }
        ColorSample copy = new ColorSample();
        copy.copyFrom(sample);
        return copy;
    }

    /**
     * The sample saved beside a photo at uri: "<uri>.colors" lists one swatch colour id a line,
     * in slot order. Without that file the sample holds the current swatch's default colour.
     */
    public static ColorSample loadFromUri(Photo photo, Uri uri) {
        String ids = "";
        try {
            ids = new String(Files.readAllBytes(new File(uri.getPath() + ".colors").toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // No saved colours: the default one.
        }
        ColorSample sample = fromSwatchColorIds(ids);
        sample.setDate(photo.getDate());
        return sample;
    }

    /**
     * A sample of the current swatch's colours with these ids, one a line, in slot order; lines
     * that name no colour are skipped, and with none the sample holds the default colour.
     */
    public static ColorSample fromSwatchColorIds(String ids) {
        ColorSample sample = new ColorSample();
        Swatch swatch = ColorcatchApplication.getInstance().currentSwatch;
        for (String line : ids.split("\n")) {
            SwatchColor swatchColor = line.trim().matches("\\d+") ? swatch.findColor(Integer.parseInt(line.trim())) : null;
            if (swatchColor != null) {
                sample.setColor(Color.fromSwatchColor(swatchColor), sample.getColorCount() + 1);
            }
        }
        if (sample.getColorCount() == 0) {
            sample.setColor(Color.fromSwatchColor(swatch.getDefaultColor()), 1);
        }
        sample.setSwatchColorId(sample.getColor(1).getSwatchColor().getId());
        sample.setScheme(ColorSampleUtils.schemeForColorCount(sample.getColorCount()));
        return sample;
    }

    /**
     * Saves the sample beside a photo at uri, where loadFromUri reads it.
     */
    public void saveToUri(Uri uri) throws IOException {
        Files.write(new File(uri.getPath() + ".colors").toPath(), getSwatchColorIds().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The swatch colour ids of the slots, one a line, in slot order, as fromSwatchColorIds reads
     * them.
     */
    public String getSwatchColorIds() {
        StringBuilder ids = new StringBuilder();
        for (Color color : colors.values()) {
            if (color != null && color.getSwatchColor() != null) {
                ids.append(color.getSwatchColor().getId()).append('\n');
            }
        }
        return ids.toString();
    }

    public void copyFrom(ColorSample other) {
        name = other.name;
        date = other.date;
        state = other.state;
        type = other.type;
        origin = other.origin;
        swatchColorId = other.swatchColorId;
        scheme = other.scheme;
        colors.clear();
        for (Integer slot : other.colors.keySet()) {
            colors.put(slot, Color.copy(other.colors.get(slot)));
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public void setSwatchColorId(int swatchColorId) {
        this.swatchColorId = swatchColorId;
    }

    public ColorSampleUtils.Scheme getScheme() {
        return scheme;
    }

    public void setScheme(ColorSampleUtils.Scheme scheme) {
        this.scheme = scheme;
    }

    /**
     * The colour in slot 1.
     */
    public void setColor(Color color) {
        setColor(color, 1);
    }

    public void setColor(Color color, int slot) {
        colors.put(slot, color);
    }

    public Color getColor(int slot) {
        return colors.get(slot);
    }

    public List<Color> getColors() {
        return new ArrayList<>(colors.values());
    }

    public int getColorCount() {
        return colors.size();
    }
}
