package com.renrito.colorcatch.gui.tasks;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.renrito.colorcatch.ColorcatchApplication;
import com.renrito.colorcatch.datamodel.Color;
import com.renrito.colorcatch.datamodel.ColorSample;
import com.renrito.colorcatch.datamodel.Photo;
import com.renrito.colorcatch.datamodel.SwatchColor;
import com.renrito.colorcatch.gui.main.BaseActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

import unnamed.AppLog;
import unnamed.ColorSampleUtils;
import unnamed.BitmapUtils;
import unnamed.FileUtils;

/**
 * Background task that turns a bitmap into a new working photo for painting, with a color sample
 * and a mask, and stores it on the application. With a null photoUri the colors come from the
 * working project; otherwise the sample and mask are loaded from that uri.
 */
public class CreatePhotoForPaintingTask extends AsyncTask<Bitmap, Void, Void> {

    /**
     * Held weakly so the task does not keep a finished activity alive; every use checks for null.
     */
    public WeakReference<BaseActivity> activityRef;
    public Uri photoUri;

    public CreatePhotoForPaintingTask(BaseActivity activity, Uri photoUri) {
        this.activityRef = new WeakReference<>(activity);
        this.photoUri = photoUri;
    }

    @Override
    public Void doInBackground(Bitmap... bitmaps) {
        // Only the first bitmap passed to execute is used, so at least one is required.
        Bitmap bitmap = bitmaps[0];
        AppLog.log(Log.DEBUG, "CreatePhotoForPainting", "Before resize image size is :" + bitmap.getWidth() + "x" + bitmap.getHeight());
        AppLog.log(Log.INFO, "CreatePhotoForPainting", "After resize image size is :" + bitmap.getWidth() + "x" + bitmap.getHeight());
        ColorcatchApplication colorcatchApp = ColorcatchApplication.getInstance();
        // ColorSample used to save photo
        ColorSample tmpColorSample = null;
        ColorSample tmpMaskColorSample = null;
        // Init working photo
        Photo workingPhoto = new Photo();
        workingPhoto.setDate(new Date());
        // The file name is built from the photo, so the date must be set before this call.
        workingPhoto.setFileName(Photo.buildFileName(workingPhoto));
        // Temporary projects are never attached to the photo.
        if (colorcatchApp.workingProject != null && !colorcatchApp.workingProject.isTemporary())
            workingPhoto.setProject(colorcatchApp.workingProject);
        colorcatchApp.pictureResult = 1;

        FileUtils.saveBitmap(bitmap, workingPhoto.getFileName() + ".png", false);

        workingPhoto.initialize();
        workingPhoto.history = new ArrayList<>();

        tmpColorSample = new ColorSample();
        tmpColorSample.setDate(new Date());
        if (photoUri == null) {
            // Colors come from the last photo of the project, then from the project's first color
            // sample, then from a default swatch color; with no working project, from the default.
            if (colorcatchApp.workingProject != null && colorcatchApp.workingProject.getPhotos().size() > 0) {
                // Reuse the colors of the last photo of the project
                Photo lastPhoto = colorcatchApp.workingProject.getPhotos().get(colorcatchApp.workingProject.getPhotos().size() - 1);

                // We keep the same color samples
                tmpColorSample.setScheme(lastPhoto.getColorSample().getScheme());
                ColorSample lastPaletteColorSample = lastPhoto.getColorSample();
                ColorSample lastMonochromeColorSample = lastPhoto.getMaskColorSample();
                Color tmpRefColor;
                // ColorSample slots start at 1, so loop position k goes to slot k + 1. For
                // example, a 3-color palette fills slots 1, 2 and 3.
                for (int k = 0; k < lastPaletteColorSample.getColorCount(); k++) {
                    tmpRefColor = Color.copy(lastPaletteColorSample.getColor(k + 1));
                    tmpColorSample.setColor(tmpRefColor,
                            k + 1);

                    // Reference to swatch color
                    if (k == 0) {
                        // We define a reference color from
                        // the swatch
                        SwatchColor tmpSwatchColor = tmpRefColor.getSwatchColor();
                        if (tmpSwatchColor != null) {
                            tmpColorSample.setSwatchColorId(tmpSwatchColor.getId());
                        }
                    }
                }
                // Copie de la palette
                tmpMaskColorSample = new ColorSample();
                tmpMaskColorSample.setDate(new Date());
                tmpMaskColorSample.setScheme(ColorSampleUtils
                        .schemeForColorCount(5));
                // We add the 5 colors to the new color sample
                for (int k = 0; k < 5; k++) {
                    if (lastMonochromeColorSample != null) {
                        tmpRefColor = Color
                                .copy(lastMonochromeColorSample.getColor(k + 1));
                    } else {
                        // Create a color from the color
                        // sample
                        tmpRefColor = Color.fromSample(
                                lastPaletteColorSample,
                                k + 1);
                    }
                    tmpMaskColorSample.setColor(tmpRefColor, k + 1);

                    // Reference to swatch color
                    if (k == 0) {
                        // We define a reference color from
                        // the swatch
                        SwatchColor tmpSwatchColor = tmpRefColor.getSwatchColor();
                        if (tmpSwatchColor != null) {
                            tmpMaskColorSample.setSwatchColorId(tmpSwatchColor.getId());
                        }
                    }
                }
                // Otherwise we create a new colorSample
            } else if (colorcatchApp.workingProject != null && colorcatchApp.workingProject.getColorSamples().size() > 0) {
                ColorSample firstColorSample = colorcatchApp.workingProject.getColorSamples().get(0);
                tmpColorSample.setScheme(firstColorSample.getScheme());
                Color tmpColorUsed;
                for (int k = 1; k <= firstColorSample.getColorCount(); k++) {
                    tmpColorUsed = firstColorSample.getColor(k);
                    tmpColorSample.setColor(Color.copy(tmpColorUsed),
                            k);
                    // Reference to swatch color
                    if (k == 1) {
                        // We define a reference color from
                        // the swatch
                        SwatchColor tmpSwatchColor = tmpColorUsed.getSwatchColor();
                        if (tmpSwatchColor != null) {
                            tmpColorSample.setSwatchColorId(tmpSwatchColor.getId());
                        }
                    }
                }
            } else {
                BaseActivity activity = activityRef.get();
                int defaultPhotoColorId = 0;
                // The resource lookup needs a live activity. When the activity is gone or the task
                // is cancelled, defaultPhotoColorId stays 0 and the swatch's default color is used.
                if (activity != null && !isCancelled()) {
                    defaultPhotoColorId = activity.getResources().getIdentifier("default_photo_color", "color", activity.getPackageName());
                }
                SwatchColor tmpSwatchColor = ColorcatchApplication.getInstance().currentSwatch.getDefaultColor();
                if (defaultPhotoColorId != 0)
                    tmpSwatchColor = SwatchColor.getDefaultPhotoColor();
                tmpColorSample.setScheme(ColorSampleUtils.defaultScheme());
                tmpColorSample.setSwatchColorId(tmpSwatchColor.getId());
                Color tmpColor = Color.fromSwatchColor(tmpSwatchColor);
                tmpColorSample.setColor(tmpColor, 1);
            }

            // We create a paintingMask for the image
            workingPhoto.mask = BitmapUtils.createEmptyMask(
                    bitmap.getWidth(), bitmap.getHeight());
            File maskFile = new File(workingPhoto.getFileName() + "_mask.png");
            // If mask file doesn't exist we create it
            if (!maskFile.exists()) {
                FileUtils.saveBitmap(workingPhoto.mask, maskFile.getName(),
                        false);
            }
        }
        else {
            tmpColorSample = ColorSample.loadFromUri(workingPhoto, photoUri);

            // We load previously saved masks
            // Masks are stored beside the photo with a "_mask.png" suffix.
            workingPhoto.mask = BitmapUtils.loadBitmapFromPath(photoUri
                    + "_mask.png", ColorcatchApplication.getInstance().getMaxImageSize(null));
            // If tempMask is null we use an empty mask
            if (workingPhoto.mask == null) {
                workingPhoto.mask = BitmapUtils.createEmptyMask(
                        bitmap.getWidth(), bitmap.getHeight());
            }
        }
        AppLog.log(Log.INFO, "CreatePhotoForPainting",
                "paintingMask size after resize =" + workingPhoto.mask.getWidth() + "x" + workingPhoto.mask.getHeight());

        tmpColorSample.setType(2);
        workingPhoto.setColorSample(tmpColorSample);

        // When the last photo gave no mask sample, the mask sample starts as a copy of the photo's
        // color sample.
        if (tmpMaskColorSample == null)
            tmpMaskColorSample = ColorSample.duplicate(tmpColorSample);
        tmpMaskColorSample.setType(2);
        workingPhoto.setMaskColorSample(tmpMaskColorSample);

        // A mask sample with fewer than 5 colors gets ColorSampleUtils.schemes[11] applied.
        if (workingPhoto.getMaskColorSample().getColorCount() < 5) {
            ColorSampleUtils.applyScheme(workingPhoto.getMaskColorSample(),
                    ColorSampleUtils.schemes[11], true);
        }
        workingPhoto.image = bitmap;
        // The photo is published only after all its fields are set, so readers reached through
        // onPhotoReady see it complete.
        colorcatchApp.workingPhoto = workingPhoto;
        ColorcatchApplication.getInstance().pictureResult = 1;
        return null;
    }

    @Override
    public void onPreExecute() {
        BaseActivity activity = activityRef.get();
        if (activity != null && !isCancelled())
            activity.showProgress();
    }

    /**
     * This runs on the UI thread. Nothing is reported when the activity is gone or the task was
     * cancelled.
     */
    @Override
    public void onPostExecute(Void result) {
        BaseActivity activity = activityRef.get();
        if (activity != null && !isCancelled()) {
            activity.hideProgress();
            activity.onPhotoReady(2);
        }
    }
}
