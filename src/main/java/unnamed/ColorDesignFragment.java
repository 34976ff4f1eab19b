/*
 * Shows buttons that start a color pick from a photo, the photo library or a swatch, plus a nano
 * button only when the package name contains "lanailrevolution". Every swatch or nano pick first
 * resets the application's shared sample and selection state, then opens ColorSelectActivity. On
 * creation it makes sure the application has a current project, storing a new one when the list is
 * empty. makeFirstProjectCurrent is static, so other screens can run the same fallback without an
 * instance.
 */
package unnamed;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrito.colorcatch.ColorcatchApplication;
import com.renrito.colorcatch.datamodel.ColorSample;
import com.renrito.colorcatch.datamodel.Project;
import com.renrito.colorcatch.gui.colors.ColorSelectActivity;
import com.renrito.colorcatch.gui.main.ColorcatchActivity;
import com.renrito.colordesignes.R;

import java.util.Date;

public class ColorDesignFragment extends Fragment {


    public ColorDesignFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container there is nothing to attach to, so no view is created.
        if (container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.color_design_fragment_layout, container, false);
        // Both photo handlers cast the host to ColorcatchActivity, so hosting this fragment in any
        // other activity throws ClassCastException on click.
        view.findViewById(R.id.phototagahyButton)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ColorcatchActivity) getActivity()).takePhoto();
                    }
                });
        view.findViewById(R.id.photoLibraryButton)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ColorcatchActivity) getActivity()).openPhotoLibrary();
                    }
                });
        view.findViewById(R.id.colorFromSwatchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startColorSelect(false);
            }
        });

        View nanoButton = view.findViewById(R.id.colorFromNanoButton);
        // The nano button is wired only for matching package names; otherwise it is GONE, so it
        // takes no layout space and cannot be clicked.
        if(getActivity().getPackageName().contains("lanailrevolution")){
            nanoButton.setVisibility(View.VISIBLE);
            nanoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startColorSelect(true);
                }
            });
        }else{
            nanoButton.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Recycles and drops the application's current bitmap and builds a placeholder sample: name
     * "-", the default color, state 0, origin 0 and the current date. The previous selection moves
     * to lastSelection and selectMode becomes 1 before the selection screen starts.
     */
    public final void startColorSelect(boolean nanoButtonSelected) {
        ColorcatchApplication application = ColorcatchApplication.getInstance();
        BitmapUtils.recycle(application.currentBitmap);
        application.currentBitmap = null;
        ColorSample sample = new ColorSample();
        sample.setDate(new Date());
        sample.setState(0);
        sample.setName("-");

        sample.setColor(ColorSampleUtils.defaultColor());
        sample.setOrigin(0);
        application.lastSelection = application.currentSelection;
        application.currentSample = sample;
        application.selectMode = 1;
        Intent intent = new Intent(ColorcatchApplication.getAppContext(), ColorSelectActivity.class);
        // Only the nano path adds colorViewType 2; the swatch path sends no extra, so the
        // receiving screen falls back to its own default.
        if(nanoButtonSelected){
            intent.putExtra("colorViewType", 2);
        }
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so a current project is in place before any pick button can
        // be pressed.
        makeFirstProjectCurrent(getString(R.string.project_name_for_tollens_fragment));
    }

    /**
     * The first project becomes current; with none, a new one of that name, stored and listed.
     */
    public static void makeFirstProjectCurrent(String name) {
        ColorcatchApplication application = ColorcatchApplication.getInstance();
        // Projects load lazily; the size check below relies on loadProjects leaving a non-null
        // list.
        if (application.projects == null) {
            application.loadProjects();
        }
        if (application.projects.size() > 0) {
            application.currentProject = application.projects.get(0);
        } else {
            Project project = new Project();
            project.setName(name);
            project.setCreated(new Date());
            project.setModified(new Date());
            // The project is saved to storage before it is added, so the in-memory list and the
            // store hold the same object.
            application.dataManager.getProjectDao().save(project);
            application.projects.add(project);
            application.currentProject = project;
        }
    }
}
