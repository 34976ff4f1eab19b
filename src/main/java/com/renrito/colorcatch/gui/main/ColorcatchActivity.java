/*
 * Gates the screen on the stored login flag and, in colour-design builds, the disclaimer flag,
 * redirecting and finishing when either is missing. It then adds the two fragments and registers a
 * purchase listener holding one SKU per swatch. The listener is registered before user data and
 * past purchases are requested, so both answers have a receiver. takePhoto and openPhotoLibrary
 * record the current project as the working project and launch an outside app. onActivityResult
 * passes the returned uri and request code to ViewPhotoTask.
 */
package com.renrito.colorcatch.gui.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.amazon.device.iap.PurchasingService;
import com.renrito.colorcatch.ColorcatchApplication;
import com.renrito.colorcatch.datamodel.Swatch;
import com.renrito.colorcatch.gui.global.DisclaimerActivity;
import com.renrito.colorcatch.gui.global.LoginActivity;
import com.renrito.colorcatch.gui.tasks.ViewPhotoTask;
import com.renrito.colordesignes.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapUtils;
import unnamed.ColorDesignFragment;
import unnamed.PrefsUtils;
import unnamed.ProjectListFragment;
import unnamed.PurchaseManager;

/**
 * The main screen: the colour-design panel above the project list. It opens only after login
 * and, for a colour-design app, after the disclaimer is accepted.
 */
public class ColorcatchActivity extends BaseActivity {

    /**
     * These codes tell the camera and gallery results apart in onActivityResult, which forwards
     * them to ViewPhotoTask.
     */
    public static final int REQUEST_TAKE_PHOTO = 1337;
    public static final int REQUEST_PHOTO_LIBRARY = 1338;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Login is checked first, so a logged-out user never reaches the disclaimer; each return
        // after finish keeps the rest of onCreate from running.
        if (!PrefsUtils.getBoolean("loginStatus", false)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        if (getResources().getBoolean(R.bool.color_design_type)
                && !PrefsUtils.getBoolean("disclaimerAcceptStatus", false)) {
            startActivity(new Intent(this, DisclaimerActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.colorcatch_main);
        // Fragments are added only on first creation, because on recreation the fragment manager
        // restores them and adding again would stack duplicates.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.colorDesignContainer, new ColorDesignFragment())
                    .add(R.id.projectListContainer, new ProjectListFragment())
                    .commitNow();
        }
        // The billing service answers through the purchase manager: the user, then past purchases.
        List<String> skus = new ArrayList<>();
        for (Swatch swatch : ColorcatchApplication.getInstance().swatches) {
            skus.add(swatch.getSku());
        }
        PurchasingService.registerListener(new PurchaseManager(this, skus));
        PurchasingService.getUserData();
        PurchasingService.getPurchaseUpdates();
    }

    /**
     * The camera writes its photo to the captured-photo file, shared through a content uri; an
     * earlier capture is removed first, so an answer with no photo loads none.
     */
    public void takePhoto() {
        // The project current at launch is recorded now; ProjectActivity later shows the photo
        // only while this project is still current.
        ColorcatchApplication.getInstance().workingProject = ColorcatchApplication.getInstance().currentProject;
        File captured = BitmapUtils.getCapturedPhotoFile(this);
        captured.delete();
        // The authority is the package name plus ".fileprovider", and the write-permission flag
        // lets the camera app write to this uri.
        Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", captured);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startForResult(intent, REQUEST_TAKE_PHOTO);
    }

    public void openPhotoLibrary() {
        ColorcatchApplication.getInstance().workingProject = ColorcatchApplication.getInstance().currentProject;
        startForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PHOTO_LIBRARY);
    }

    /**
     * With no app able to handle the intent, the user gets a message instead of a crash.
     */
    public final void startForResult(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            showMessage(getString(R.string.photo_no_app));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored. Data can be null, as when the
        // camera writes to EXTRA_OUTPUT, so a null uri is passed rather than dereferenced.
        if (resultCode == RESULT_OK && (requestCode == REQUEST_TAKE_PHOTO || requestCode == REQUEST_PHOTO_LIBRARY)) {
            new ViewPhotoTask(this, requestCode).execute(data == null ? null : data.getData());
        }
    }
}
