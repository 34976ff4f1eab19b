package com.renrito.colorcatch.datamodel;

import android.graphics.Bitmap;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A photo being painted: its image and mask (files "<fileName>.png" and "<fileName>_mask.png"),
 * the colour sample painted with and the one of the mask.
 */
public class Photo {

    public Date date;
    public String fileName;
    public Project project;
    public Bitmap image;
    public Bitmap mask;
    public ColorSample colorSample;
    public ColorSample maskColorSample;
    public List<Bitmap> history = new ArrayList<>();

    /**
     * A name made from the photo's date, e.g. "photo_20240301_221110_123".
     */
    public static String buildFileName(Photo photo) {
        return "photo_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(photo.getDate());
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Project getProject() {
        return project;
    }

    /**
     * The photo joins the project's photos when the project is saved with it.
     */
    public void setProject(Project project) {
        this.project = project;
    }

    /**
     * Starts the photo afresh: no colour samples and no painting history.
     */
    public void initialize() {
        resetColorSamples();
        history = new ArrayList<>();
    }

    public void resetColorSamples() {
        colorSample = null;
        maskColorSample = null;
    }

    public ColorSample getColorSample() {
        return colorSample;
    }

    public void setColorSample(ColorSample colorSample) {
        this.colorSample = colorSample;
    }

    public ColorSample getMaskColorSample() {
        return maskColorSample;
    }

    public void setMaskColorSample(ColorSample maskColorSample) {
        this.maskColorSample = maskColorSample;
    }
}
