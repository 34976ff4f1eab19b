/*
 * Checks the routes that bring an image into a project: camera, image picker, gallery path, and
 * reloading or reopening a working photo, each through its task class. Graphics run in native mode
 * so bitmaps are really encoded, decoded and measured. setUp passes the gates and starts the
 * launcher that each test drives. takePhoto plays the camera's part by writing a JPEG to the file
 * the app names and then answering RESULT_OK. Outcomes are read from the application object and
 * from files under the app's files directory: the working project and photo, and their colour
 * samples.
 */
package com.renrito.colorcatch;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.renrito.colorcatch.datamodel.ColorSample;
import com.renrito.colorcatch.datamodel.Photo;
import com.renrito.colorcatch.gui.main.BaseActivity;
import com.renrito.colorcatch.gui.main.ColorcatchActivity;
import com.renrito.colorcatch.gui.projects.ProjectActivity;
import com.renrito.colorcatch.gui.tasks.CreatePhotoForPaintingTask;
import com.renrito.colorcatch.gui.tasks.ImportLocalGalleryPhotoTask;
import com.renrito.colorcatch.gui.tasks.LoadWorkingPhotoTask;
import com.renrito.colorcatch.gui.tasks.ViewPhotoTask;
import com.renrito.colordesignes.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

import org.json.JSONObject;

import unnamed.BitmapUtils;
import unnamed.FileUtils;

import static com.renrito.colorcatch.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoJobsTest {

    /**
     * The launcher started before each test; one test replaces it to mimic an app restart.
     */
    private ColorcatchActivity main;

    @Before
    public void setUp() {
        Screens.pastGates();
        main = Screens.start(ColorcatchActivity.class);
    }

    /**
     * Writes a 40 by 30 image filled with one colour as a JPEG at quality 90. The 40 reappears in
     * the width checks on loaded photos.
     */
    private static void writeJpeg(File file, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The camera writes where it was told, then answers. */
    private Activity takePhoto(int color) throws IOException {
        // The capture intent must carry a content URI as its output, so the app hands the camera a
        // provider URI rather than a file path.
        main.findViewById(R.id.phototagahyButton).performClick();
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // The image is written before the result, since the app reads the file only once the
        // result arrives.
        writeJpeg(BitmapUtils.getCapturedPhotoFile(main), color);
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        // Tasks run inline after pastGates, but their posted results still need the main looper
        // before the project screen is requested.
        ShadowLooper.idleMainLooper();
        return Screens.next(main);
    }

    @Test
    public void takenPhotoOpensInTheProjectWithItsFiles() throws Exception {
        // A blue photo opens the project screen showing a 40-pixel-wide bitmap. The image and a
        // _mask companion are saved under the photo's file name, with one colour in the colour
        // sample and five in the mask sample.
        Activity project = takePhoto(Color.BLUE);
        assertTrue(project instanceof ProjectActivity);
        Bitmap shown = ((BitmapDrawable) ((ImageView) project.findViewById(R.id.workingPhotoImageView)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        String name = app().workingPhoto.getFileName();
        assertTrue(new File(main.getFilesDir(), name + ".png").exists());
        assertTrue(new File(main.getFilesDir(), name + "_mask.png").exists());
        assertEquals(1, app().workingPhoto.getColorSample().getColorCount());
        assertEquals(5, app().workingPhoto.getMaskColorSample().getColorCount());
        // The photo is stored with its project, and exported with its colours and picture.
        assertEquals(name, new ProjectDao(app().dataManager).loadAll().get(0).getPhotos().get(0).getFileName());
        // Runs the launcher's export task directly with the .ccp extension and the current
        // project.
        main.getExportTask().execute(new java.util.AbstractMap.SimpleEntry<>(".ccp", app().currentProject));
        // The export is named after the project and lists each photo with its colours and its PNG
        // bytes, standard Base64, under picture.
        JSONObject photo = new JSONObject(new String(Files.readAllBytes(new File(FileUtils.getStorageDir(), "My colours.ccp").toPath())))
                .getJSONArray("photos").getJSONObject(0);
        assertEquals("Ocean Blue", photo.getJSONArray("colors").getJSONObject(0).getString("name"));
        assertEquals(Base64.getEncoder().encodeToString(Files.readAllBytes(new File(main.getFilesDir(), name + ".png").toPath())),
                photo.getString("picture"));
    }

    @Test
    public void secondPhotoReusesTheColoursOfTheFirst() throws IOException {
        // Setting slot 1 of the first photo's sample to page 1's first colour must carry over to
        // the next photo, and so must the mask colour at slot 2. Both photos stay in the project.
        takePhoto(Color.BLUE);
        Photo first = app().workingPhoto;
        first.getColorSample().setColor(com.renrito.colorcatch.datamodel.Color.fromSwatchColor(
                app().currentSwatch.getPages().get(1).getColors().get(0)), 1);
        takePhoto(Color.RED);
        assertEquals("Brick Red", app().workingPhoto.getColorSample().getColor(1).getSwatchColor().getName());
        assertEquals(first.getMaskColorSample().getColor(2).getValue(), app().workingPhoto.getMaskColorSample().getColor(2).getValue());
        assertEquals(2, app().currentProject.getPhotos().size());
        // A camera answer with no photo loads none.
        main.findViewById(R.id.phototagahyButton).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.photo_not_loaded), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstPhotoTakesTheProjectsFirstColourSampleAndASecondAfterARestartKeepsIt() throws IOException {
        // A sample added to the project before any photo becomes the first photo's colour sample,
        // with swatchColorId 103.
        ColorSample sample = new ColorSample();
        sample.setColor(com.renrito.colorcatch.datamodel.Color.fromSwatchColor(app().currentSwatch.getPages().get(0).getColors().get(2)), 1);
        app().currentProject.getColorSamples().add(sample);
        takePhoto(Color.GREEN);
        assertEquals(103, app().workingPhoto.getColorSample().swatchColorId);
        // Clearing the application's project list makes the next launcher start reload projects
        // from the store, as after a restart; the second photo must still get id 103.
        app().projects = null;
        main = Screens.start(ColorcatchActivity.class);
        takePhoto(Color.RED);
        assertEquals(103, app().workingPhoto.getColorSample().swatchColorId);
    }

    @Test
    public void pickedImageOpensAndUnreadableOneShowsAMessage() throws IOException {
        File picked = new File(main.getCacheDir(), "picked.jpg");
        writeJpeg(picked, Color.YELLOW);
        main.findViewById(R.id.photoLibraryButton).performClick();
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("image/*", picker.getType());
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowLooper.idleMainLooper();
        assertTrue(Screens.next(main) instanceof ProjectActivity);
        // An answer after a restart finds no working project.
        app().workingProject = null;
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowLooper.idleMainLooper();
        assertNull(app().workingPhoto.getProject());

        // Clearing the recorded starts makes the null check below refer to this answer alone.
        shadowOf(main).clearNextStartedActivities();
        // A missing file without storage permission starts nothing and asks for the permission
        // through the toast.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picked + ".gone"))));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.photo_storage_permission), ShadowToast.getTextOfLatestToast());
        // With read permission granted, the same missing file gets past the permission check and
        // ends in photo_not_loaded.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        new ViewPhotoTask(main, 1338).execute(Uri.fromFile(new File(picked + ".gone")));
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.photo_not_loaded), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryPathBecomesTheWorkingPhoto() throws IOException {
        // ImportLocalGalleryPhotoTask takes a file path, loads it into the working photo at its
        // 40-pixel width, saves a PNG under the photo's name and opens the project screen.
        File image = new File(main.getCacheDir(), "gallery.jpg");
        writeJpeg(image, Color.CYAN);
        app().workingProject = app().currentProject;
        new ImportLocalGalleryPhotoTask(main).execute(image.getPath());
        ShadowLooper.idleMainLooper();
        assertEquals(40, app().workingPhoto.image.getWidth());
        assertTrue(new File(main.getFilesDir(), app().workingPhoto.getFileName() + ".png").exists());
        assertTrue(Screens.next(main) instanceof ProjectActivity);
    }

    @Test
    public void reloadWithoutMaskOrSamplesRebuildsThemAndMissingImageCloses() throws IOException {
        // The photo has only a file name. While reloaded.png is absent, the reload task finishes
        // its screen.
        app().workingProject = app().currentProject;
        Photo photo = new Photo();
        photo.setFileName("reloaded");
        app().workingPhoto = photo;
        BaseActivity screen = Screens.start(BaseActivity.class);
        new LoadWorkingPhotoTask(screen).execute();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());

        screen = Screens.start(BaseActivity.class);
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        // The bitmap is saved as the photo's name plus .png, which is where the second reload
        // looks.
        unnamed.FileUtils.saveBitmap(bitmap, "reloaded.png", false);
        new LoadWorkingPhotoTask(screen).execute();
        ShadowLooper.idleMainLooper();
        // With the image present the screen stays open. The task builds a mask of the same
        // 20-pixel width, fully transparent at (5,5), a colour sample whose slot 1 has swatch id
        // 101, and a mask sample.
        assertFalse(screen.isFinishing());
        assertEquals(20, photo.mask.getWidth());
        assertEquals(0, photo.mask.getPixel(5, 5));
        assertEquals(101, photo.getColorSample().getColor(1).getSwatchColor().getId());
        assertNotNull(photo.getMaskColorSample());
    }

    @Test
    public void reopenedPhotoTakesItsSavedColoursAndMask() throws IOException {
        File base = new File(main.getFilesDir(), "saved");
        // A .colors file beside the image URI holds two lines, and the reopened photo takes
        // exactly two colours from it.
        java.nio.file.Files.write(new File(base + ".colors").toPath(), "104\n102\n".getBytes());
        Bitmap bitmap = Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888);
        app().workingProject = app().currentProject;
        new CreatePhotoForPaintingTask(main, Uri.fromFile(base)).execute(bitmap);
        ShadowLooper.idleMainLooper();
        assertEquals(2, app().workingPhoto.getColorSample().getColorCount());
        // The mask is built to the 16-pixel width of the bitmap handed to the task.
        assertEquals(16, app().workingPhoto.mask.getWidth());
    }
}
