/*
 * Rebuilds the application's working photo from the image "<fileName>.png" and mask
 * "<fileName>_mask.png" in the app's files directory, then fills in any missing colour samples.
 * The working photo must already be set, with its file name, before the task runs. The result is
 * false when the file name is empty, the image cannot be loaded, or no mask can be made, and true
 * otherwise; the activity receives it through onWorkingPhotoLoaded. When colour samples are
 * missing, one is taken from the project's first sample, then from the first of myColors, then
 * built from a default swatch colour.
 */
package com.renrito.colorcatch.gui.tasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.renrito.colorcatch.ColorcatchApplication;
import com.renrito.colorcatch.datamodel.Color;
import com.renrito.colorcatch.datamodel.ColorSample;
import com.renrito.colorcatch.datamodel.SwatchColor;
import com.renrito.colorcatch.gui.main.BaseActivity;

import java.io.File;
import java.util.Date;

import unnamed.AppLog;
import unnamed.PathUtils;
import unnamed.ColorSampleUtils;
import unnamed.BitmapUtils;
import unnamed.FileUtils;

public class LoadWorkingPhotoTask extends AsyncTask<Void, Void, Boolean> {
    private static final String NAME = "LoadWorkingPhoto";

    /**
     * Held as a strong reference, and onPreExecute and onPostExecute call it without null checks,
     * so it must be non-null for the task's whole life.
     */
    public BaseActivity activity;


    public LoadWorkingPhotoTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public Boolean doInBackground(Void... args) {
        ColorcatchApplication colorcatchApp = ColorcatchApplication.getInstance();
        File loadDir = ColorcatchApplication.getAppContext().getFilesDir();

        // Copy the original to use it for reset
        Bitmap tmpBmp = null;
        Bitmap tmpMask = null;

        // Filename to give to the picture file
        String imgPath = colorcatchApp.workingPhoto.getFileName();
        AppLog.log(Log.VERBOSE, NAME, "We get the original bitmap");
        // We load the photo from gallery or created by zooming + color
        // sample
        if (PathUtils.isNotEmpty(imgPath)) {
            tmpBmp = BitmapUtils.loadBitmapFromFile(new File(loadDir, imgPath + ".png"),
                    ColorcatchApplication.getInstance().getMaxImageSize(null));
        } else {
            AppLog.logAndReport(Log.WARN, NAME,
                    "imgPath is null in ProjectActivity, we close activity", true);
            return false;
        }
        if (tmpBmp != null) {
            FileUtils.saveBitmap(tmpBmp, imgPath + ".png", false);
            // The photo keeps a mutable copy (the true flag), and the loaded bitmap is recycled
            // right after to release its pixels, so tmpBmp must not be used past this point.
            colorcatchApp.workingPhoto.image = tmpBmp.copy(
                    tmpBmp.getConfig(), true);
            BitmapUtils.recycle(tmpBmp);
        } else {
            AppLog.logAndReport(Log.WARN, NAME,
                    "tmpBmp is null in ProjectActivity, we close activity", true);
            return false;
        }

        AppLog.log(Log.VERBOSE, NAME, "We get the original mask");

        // The mask file may be missing; a null result falls back below to an empty mask sized like
        // the image, e.g. a 1200x800 image gives a 1200x800 empty mask.
        tmpMask = BitmapUtils.loadBitmapFromFile(new File(loadDir, imgPath + "_mask.png"),
                ColorcatchApplication.getInstance().getMaxImageSize(null));
        FileUtils.saveBitmap(tmpMask, imgPath + "_mask.png", false);

        if (tmpMask == null && colorcatchApp.workingPhoto.image == null) {
            AppLog.log(Log.ERROR, NAME,
                    "Unable to generate empty mask, tempMask && workingPhoto.image are null");
            return false;
        } else if (tmpMask == null) {
            tmpMask = BitmapUtils.createEmptyMask(
                    colorcatchApp.workingPhoto.image.getWidth(),
                    colorcatchApp.workingPhoto.image.getHeight());
        }
        // This case should never happen
        if (tmpMask == null) {
            AppLog.log(Log.ERROR, NAME,
                    "tmpMask always null can't continue");
            return false;
        }
        // Assign the mask
        colorcatchApp.workingPhoto.mask = tmpMask.copy(
                tmpMask.getConfig(), true);
        BitmapUtils.recycle(tmpMask);


        if (colorcatchApp.workingPhoto.getColorSample() == null) {
            //Something is wrong we lost the tempColorSample
            AppLog.log(Log.INFO, NAME, "**** temp ColorSample is null ****");
        } else {
            AppLog.log(Log.VERBOSE, NAME, "Number of color for ColorSample = "
                    + colorcatchApp.workingPhoto.getColorSample().getColorCount());
        }

        ColorSample tmpColorSample = null;
        ColorSample tmpMonoColorSample = null;

        // Only a photo with no mask sample gets samples rebuilt; an existing mask sample is kept
        // unless it is empty.
        if (colorcatchApp.workingPhoto.getMaskColorSample() == null) {
            AppLog.log(Log.VERBOSE, NAME,
                    "**** Mask color sample id is null ****");
            // With no colour sample either, one is chosen in order: a copy of the project's first
            // sample, then a copy of the first entry of myColors, then a new sample with the
            // default scheme.
            if (colorcatchApp.workingPhoto.getColorSample() == null) {
                AppLog.log(Log.VERBOSE, NAME,
                        "ColorSample is null we load a new one");
                colorcatchApp.workingPhoto.setColorSample(null);

                colorcatchApp.workingPhoto.resetColorSamples();

                // workingProject must be non-null on this path, or the size check throws.
                if (colorcatchApp.workingProject.getColorSamples()
                        .size() > 0) {
                    AppLog.log(Log.VERBOSE, NAME,
                            "colorcatchApp.workingProject.getColorSamples()");
                    if (colorcatchApp.workingProject.getColorSamples().get(0) != null) {
                        tmpColorSample = new ColorSample();
                        tmpColorSample.copyFrom(colorcatchApp.workingProject.getColorSamples().get(0));
                    }
                }
                if (tmpColorSample == null
                        && colorcatchApp.myColors.size() > 0) {
                    AppLog.log(Log.VERBOSE, NAME, "colorcatchApp.myColors.get(0)");
                    if (colorcatchApp.myColors.get(0) != null) {
                        tmpColorSample = new ColorSample();
                        tmpColorSample.copyFrom(colorcatchApp.myColors
                                .get(0));
                    }
                }
                // A copied sample that has no colours keeps its scheme and date but still receives
                // the default swatch colour as colour 1, like a brand-new sample.
                if (tmpColorSample == null
                        || tmpColorSample.getColors() == null
                        || tmpColorSample.getColors().size() == 0) {
                    if (tmpColorSample == null) {
                        AppLog.log(Log.VERBOSE, NAME, "Create newColorSample");
                        tmpColorSample = new ColorSample();
                        tmpColorSample.setDate(new Date());
                        tmpColorSample.setScheme(ColorSampleUtils
                                .defaultScheme());
                    }

                    // The default colour is the first colour of the current swatch's first page,
                    // replaced by SwatchColor.getDefaultPhotoColor when a "default_photo_color"
                    // colour resource exists; getIdentifier returns 0 when it does not.
                    SwatchColor tmpSwatchColor = colorcatchApp.currentSwatch
                            .getPages().get(0).getColors().get(0); // The first
                    // one
                    int defaultPhotoColorId = colorcatchApp.getResources().getIdentifier("default_photo_color", "color", colorcatchApp.getPackageName());
                    if (defaultPhotoColorId != 0)
                        tmpSwatchColor = SwatchColor.getDefaultPhotoColor();
                    tmpColorSample.setSwatchColorId(tmpSwatchColor.getId());
                    Color tmpColor = Color.create();
                    tmpColor.setSwatchColor(tmpSwatchColor);
                    tmpColorSample.setColor(tmpColor, 1);
                }

                // We add monochrome colors For this color sample
                tmpColorSample.setType(2);
                // The scheme is picked from the sample's own colour count, so a sample with one
                // colour gets the one-colour scheme.
                ColorSampleUtils.applyScheme(tmpColorSample,
                        ColorSampleUtils.schemeForColorCount(tmpColorSample.getColorCount()),
                        false);

                // And we assign the colorSample to the photo
                colorcatchApp.workingPhoto
                        .setColorSample(tmpColorSample);
            }
            // The mask sample starts as a duplicate of the colour sample, so both hold the same
            // colours until one is edited.
            tmpMonoColorSample = ColorSample.duplicate(colorcatchApp.workingPhoto.getColorSample());
            colorcatchApp.workingPhoto
                    .setMaskColorSample(tmpMonoColorSample);
        }//We reuse the maskColor sample
        else {
            AppLog.log(Log.VERBOSE, NAME,
                    "Number of color for MaskColorSample = "
                            + colorcatchApp.workingPhoto.getMaskColorSample()
                            .getColorCount());
            // We update the maskColorSample
            if (colorcatchApp.workingPhoto.getMaskColorSample().getColorCount() == 0) {
                colorcatchApp.workingPhoto
                        .setMaskColorSample(ColorSample
                                .duplicate(colorcatchApp.workingPhoto
                                        .getColorSample()));
            }
        }

        return true;
    }

    @Override
    public void onPreExecute() {
        AppLog.log(Log.VERBOSE, NAME,
                "**** Starting load of working photo task *******");
        activity.showProgress();
    }

    @Override
    public void onPostExecute(Boolean hasSuccess) {
        AppLog.log(Log.VERBOSE, NAME,
                "**** End loading working photo task *******");
        activity.hideProgress();
        activity.onWorkingPhotoLoaded(hasSuccess);
    }
}
