package com.renrito.colorcatch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.renrito.colorcatch.datamodel.ColorSample;
import com.renrito.colorcatch.datamodel.Photo;
import com.renrito.colorcatch.datamodel.Project;
import com.renrito.colorcatch.datamodel.Swatch;
import com.renrito.colorcatch.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The application and the state its screens share: projects, the photo being painted, the colours
 * being chosen, the swatches, and the managers of data, device and user.
 */
public class ColorcatchApplication extends Application {

    public static ColorcatchApplication instance;

    public List<Project> projects;
    public Project currentProject;
    public Project workingProject;
    public Photo workingPhoto;
    public ColorSample currentSample;
    public ColorSample currentSelection;
    public ColorSample lastSelection;
    public Bitmap currentBitmap;
    public int selectMode;
    public int pictureResult;
    public boolean sharingStarted;
    public boolean useActiveDevice;
    public Device activeDevice;
    public ColorcatchManager colorcatchManager;
    public UserManager userManager;
    public DataManager dataManager;
    public ImageLoader imageLoader;
    public List<Swatch> swatches = new ArrayList<>();
    public Swatch currentSwatch;
    public List<ColorSample> myColors = new ArrayList<>();
    /** The colours being chosen, and the slot of the current one. */
    public ColorSample colorStore;
    public int currentColorIndex = 1;

    public static ColorcatchApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        dataManager = new DataManager(this);
        imageLoader = new ImageLoader();
        reload();
    }

    public void loadProjects() {
        projects = dataManager.getProjectDao().loadAll();
    }

    /**
     * Reads again what depends on the login and the preferences: device, user and swatches.
     */
    public void reload() {
        colorcatchManager = new ColorcatchManager();
        userManager = new UserManager();
        refreshSwatches();
    }

    /**
     * Reloads the swatches with their stored states; the current swatch stays the one of its SKU.
     */
    public void refreshSwatches() {
        String sku = currentSwatch == null ? null : currentSwatch.getSku();
        swatches = dataManager.loadSwatches();
        Swatch same = sku == null ? null : Swatch.findBySku(sku);
        currentSwatch = same != null ? same : swatches.get(0);
    }

    /**
     * The longer side of the screen, in pixels: photos are loaded no bigger.
     */
    public int getMaxImageSize(Activity activity) {
        DisplayMetrics metrics = getContextFor(activity).getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    public Context getContextFor(Activity activity) {
        return activity != null ? activity : getAppContext();
    }
}
