/*
 * Drives the launcher screen under Robolectric and checks where it routes, the project list it
 * keeps and the screens it opens. Most tests first call Screens.pastGates so the login and
 * disclaimer flags are set and background tasks run inline. They then start the launcher with
 * Screens.start and build whatever screen it asked for with Screens.next. Shared state is read
 * through the application object from app(): the current and working project, the project list and
 * the data manager's DAO. The list and openOptions helpers give the recycler view a fixed layout
 * so that row view holders exist before a row or its icon is clicked.
 */
package com.renrito.colorcatch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrito.colorcatch.datamodel.Project;
import com.renrito.colorcatch.gui.colors.ColorSelectActivity;
import com.renrito.colorcatch.gui.global.DisclaimerActivity;
import com.renrito.colorcatch.gui.global.LoginActivity;
import com.renrito.colorcatch.gui.main.ColorcatchActivity;
import com.renrito.colorcatch.gui.projects.ProjectActivity;
import com.renrito.colordesignes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import unnamed.FileUtils;
import unnamed.PrefsUtils;

import static com.renrito.colorcatch.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Without the login flag the launcher finishes and forwards to login. Once loginStatus is true
     * but the disclaimer flag is still unset, it finishes and forwards to the disclaimer instead.
     */
    @Test
    public void launcherSendsToLoginThenToDisclaimer() {
        Activity main = Screens.start(ColorcatchActivity.class);
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        PrefsUtils.put("loginStatus", true);
        main = Screens.start(ColorcatchActivity.class);
        assertTrue(main.isFinishing());
        assertEquals(DisclaimerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainScreenMakesAFirstProjectAndHidesTheNanoButton() {
        // With both gates passed the launcher stays open and creates one project named My colours
        // when none is stored. It also hides the colorFromNano button and shows the phototagahy
        // button.
        Screens.pastGates();
        Activity main = Screens.start(ColorcatchActivity.class);
        assertFalse(main.isFinishing());
        assertEquals("My colours", app().currentProject.getName());
        assertEquals(View.GONE, main.findViewById(R.id.colorFromNanoButton).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.phototagahyButton).getVisibility());
        assertEquals(1, app().projects.size());
        // A second start makes the stored project current rather than a new one.
        Screens.start(ColorcatchActivity.class);
        // loadAll reads the store, so a count of one proves the second start inserted nothing.
        assertEquals(1, app().dataManager.getProjectDao().loadAll().size());
        assertEquals("My colours", app().currentProject.getName());
    }

    @Test
    public void addButtonNumbersProjectsAndOpensThem() {
        // Each click on the add button creates a project named from the current count, finishes
        // the launcher and opens the project screen.
        Screens.pastGates();
        Activity main = Screens.start(ColorcatchActivity.class);
        main.findViewById(R.id.addItemButton).performClick();
        assertTrue(main.isFinishing());
        // Screens.next builds the screen the click asked for, so its name view shows the name the
        // new project received.
        Activity project = Screens.next(main);
        // "My colours" stands: the count plus one wins over no suffix.
        assertEquals("Project 2", ((TextView) project.findViewById(R.id.projectNameTextView)).getText().toString());

        // A fresh launcher now sees two projects, so the next name becomes Project 3.
        main = Screens.start(ColorcatchActivity.class);
        main.findViewById(R.id.addItemButton).performClick();
        assertEquals("Project 3", app().currentProject.getName());
    }

    /**
     * Measures and lays the list out at 480 by 800 so the adapter binds its rows. Without a layout
     * pass, findViewHolderForAdapterPosition has no holders to return.
     */
    private static RecyclerView list(Activity main) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /**
     * Clicks the icon in the given row, which must open an options dialog, and returns the latest
     * dialog Robolectric recorded.
     */
    private static AlertDialog openOptions(Activity main, int row) {
        list(main).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iconImageView).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void deletedProjectIsGoneWithItsFilesAfterARestart() throws Exception {
        // Stores a Kitchen project with one photo record and a one-byte kitchen_photo.png, then
        // deletes it through row 0's options. The image file must be gone, and the list must end
        // with a single My colours project.
        Screens.pastGates();
        Project doomed = new Project();
        doomed.setName("Kitchen");
        doomed.setCreated(new Date());
        doomed.setModified(new Date());
        app().dataManager.getProjectDao().insert(doomed);
        com.renrito.colorcatch.datamodel.Photo photo = new com.renrito.colorcatch.datamodel.Photo();
        photo.setDate(new Date());
        photo.setFileName("kitchen_photo");
        photo.setProject(doomed);
        doomed.getPhotos().add(photo);
        app().dataManager.getProjectDao().save(doomed);
        File image = new File(main().getFilesDir(), "kitchen_photo.png");
        Files.write(image.toPath(), new byte[]{1});

        Activity main = Screens.start(ColorcatchActivity.class);
        // Pointing the working project at the current one lets the later assertSame prove that
        // both moved to the same replacement.
        app().workingProject = app().currentProject;
        AlertDialog options = openOptions(main, 0);
        // The options dialog offers two items: item 0 deletes here, and the export test uses item
        // 1.
        assertEquals(2, options.getListView().getCount());
        shadowOf(options).clickOnItem(0);
        assertFalse(image.exists());
        // A new first project takes the deleted one's place.
        assertEquals(1, list(main).getAdapter().getItemCount());
        // A new DataManager reads the store afresh, so the name check covers what was persisted,
        // not only the in-memory list.
        assertEquals("My colours", new ProjectDao(new DataManager(main)).loadAll().get(0).getName());
        assertSame(app().currentProject, app().workingProject);
        assertEquals("My colours", app().currentProject.getName());
    }

    /**
     * Gives the application context, so file paths can be built before the local main activity is
     * declared.
     */
    private static android.content.Context main() {
        return ColorcatchApplication.getAppContext();
    }

    @Test
    public void exportWritesTheProjectToAFileNamedAfterIt() throws Exception {
        Screens.pastGates();
        // Adds Project 2, restarts the launcher and exports row 0 through option 1. The file lands
        // in FileUtils.getStorageDir as the project name plus .ccp and holds a JSON name field,
        // and a toast shows its absolute path.
        Screens.start(ColorcatchActivity.class).findViewById(R.id.addItemButton).performClick();
        Activity main = Screens.start(ColorcatchActivity.class);
        shadowOf(openOptions(main, 0)).clickOnItem(1);
        // Runs the export's posted work and its toast on the main looper before the file is read.
        ShadowLooper.idleMainLooper();
        File file = new File(FileUtils.getStorageDir(), "Project 2.ccp");
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("\"name\": \"Project 2\""));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(file.getAbsolutePath()));
    }

    @Test
    public void rowOpensItsProject() {
        Screens.pastGates();
        // The second start loads the stored project instead of creating one. Clicking row 0 then
        // finishes the launcher and opens that project's screen.
        Screens.start(ColorcatchActivity.class);
        Activity main = Screens.start(ColorcatchActivity.class);
        list(main).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(main.isFinishing());
        assertEquals("My colours", ((TextView) Screens.next(main).findViewById(R.id.projectNameTextView)).getText().toString());
    }

    @Test
    public void colourFromSwatchMakesTheTappedColourCurrent() {
        Screens.pastGates();
        Activity main = Screens.start(ColorcatchActivity.class);
        // The swatch button opens the colour select screen with five colours. Tapping position 1
        // sets Sky Blue at the current colour index and makes the project's first colour sample
        // current.
        main.findViewById(R.id.colorFromSwatchButton).performClick();
        Activity select = Screens.next(main);
        assertTrue(select instanceof ColorSelectActivity);
        ListView colors = (ListView) select.findViewById(R.id.colorsListView);
        assertEquals(5, colors.getAdapter().getCount());
        shadowOf(colors).performItemClick(1);
        assertEquals("Sky Blue", app().colorStore.getColor(app().currentColorIndex).getSwatchColor().getName());
        assertSame(app().currentSample, app().currentProject.getColorSamples().get(0));
        // Reading through the DAO shows that slot 1 of the first sample was persisted, not only
        // changed in memory.
        assertEquals("Sky Blue", app().dataManager.getProjectDao().loadAll().get(0).getColorSamples().get(0).getColor(1).getSwatchColor().getName());
        // The store button must start a further screen; only its existence is checked.
        select.findViewById(R.id.storeButton).performClick();
        assertNotNull(shadowOf(select).getNextStartedActivity());
    }

    @Test
    public void projectScreenSendsTheProjectByEmail() {
        // With a project stored, the project screen's email button starts a chooser. The chooser
        // wraps an email intent whose subject is the project name, and the button sets
        // sharingStarted on the application.
        Screens.pastGates();
        Screens.start(ColorcatchActivity.class);
        Activity project = Screens.start(ProjectActivity.class);
        project.findViewById(R.id.sendByEmailButton).performClick();
        // The chooser is started from posted work, so the looper must idle before it is read.
        ShadowLooper.idleMainLooper();
        Intent chooser = shadowOf(project).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("My colours", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(app().sharingStarted);
    }
}
