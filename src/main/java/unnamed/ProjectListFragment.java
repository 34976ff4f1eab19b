/*
 * Lists the application's projects in a RecyclerView and offers a button that creates a numbered
 * project and opens it at once. Each item's options dialog offers delete and, when canExport is
 * true, export through the host BaseActivity's export task. After every change to the stored
 * projects, the code reloads them in the application and calls adapter.setProjects so the list
 * matches storage. The same refresh runs on resume and on activity result 3874. Opening a project
 * makes it the application's current project, starts ProjectActivity and finishes the host
 * activity.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrito.colorcatch.ColorcatchApplication;
import com.renrito.colorcatch.datamodel.Project;
import com.renrito.colorcatch.gui.main.BaseActivity;
import com.renrito.colorcatch.gui.projects.ProjectActivity;
import com.renrito.colordesignes.R;
import com.github.clans.fab.FloatingActionButton;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ProjectListFragment extends Fragment {

    public ProjectListFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.listview_recycler_layout, container, false);
        // The new project is created, stored and opened in one click, so the host finishes
        // immediately afterward.
        FloatingActionButton addItemFab = view.findViewById(R.id.addItemButton);
        addItemFab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Project addedProject = createProject();
                openProject(addedProject);
            }
        });
        RecyclerView viewList = view.findViewById(R.id.recyclerView);
        viewList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // Item taps go to openProject, while option requests build the delete/export dialog.
        ProjectListAdapter.ItemListener itemClickListener = new ProjectListAdapter.ItemListener() {

            @Override
            public void onItemOptions(final Project project) {

                // Options are collected in a list because export is optional; delete is always
                // present and comes first.
                final List<String> stringList = new ArrayList<>();
                stringList.add(getString(R.string.global_delete));
                if (getResources().getBoolean(R.bool.canExport)) {
                    stringList.add(getString(R.string.import_export_project));
                }

                final CharSequence[] options = new CharSequence[stringList.size()];
                stringList.toArray(options);

                AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(),
                        R.style.Theme_AppCompat_Light_Dialog)).setItems(
                        options, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The choice is matched by label text rather than position, since
                                // the export entry may be missing.
                                String option = options[which].toString();
                                if (option.equals(getString(R.string.global_delete))) {
                                    // The delete call is given the app's files directory with a
                                    // trailing separator as its base path.
                                    project.delete(ColorcatchApplication.getAppContext().getFilesDir().getAbsolutePath()
                                            + File.separator);

                                    // Reloads from storage and rebinds, so the deleted project
                                    // leaves the list. Neither the current nor the working
                                    // project stays the deleted one.
                                    ColorcatchApplication app = ColorcatchApplication.getInstance();
                                    app.loadProjects();
                                    // If the deleted project was current, or nothing was current,
                                    // the first remaining project, or a newly stored default one,
                                    // takes its place.
                                    if (app.currentProject == null || app.currentProject.id == project.id) {
                                        ColorDesignFragment.makeFirstProjectCurrent(getString(R.string.project_name_for_tollens_fragment));
                                    }
                                    // The working project falls back to the new current project,
                                    // so it never points at the deleted one.
                                    if (app.workingProject != null && app.workingProject.id == project.id) {
                                        app.workingProject = app.currentProject;
                                    }
                                    if (adapter != null) {
                                        adapter.setProjects(ColorcatchApplication.getInstance().projects);
                                    }

                                } else if (option.startsWith(getString(R.string.import_export_project))) {
                                    // The extension is chosen by the label's suffix: "demo" and
                                    // "generic" select their own extensions, and anything else
                                    // keeps exportExtension. The entry pairs that extension with
                                    // the project for the export task.
                                    String extension = getString(R.string.exportExtension);
                                    if (option.endsWith("demo")) {
                                        extension = getString(R.string.demoExportExtension);
                                    } else if (option.endsWith("generic")) {
                                        extension = getString(R.string.genExportExtension);
                                    }
                                    Map.Entry<String, Project> mapToExport = new AbstractMap.SimpleEntry<String, Project>(
                                            extension, project);
                                    ((BaseActivity) getActivity()).getExportTask().execute(mapToExport);
                                }

                            }
                        }).create();

                // Touching outside the dialog dismisses it without choosing an option.
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

            }

            @Override
            public void onItemSelected(Project project) {
                openProject(project);
            }
        };

        // The adapter field is assigned only here, so it stays null until the view exists; that is
        // why every refresh checks it first.
        adapter = new ProjectListAdapter(ColorcatchApplication.getInstance().projects, itemClickListener);
        viewList.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 3874 rebinds the list to the application's current projects; all other
            // codes are ignored.
            case 3874: {
                if (adapter != null) {
                    adapter.setProjects(ColorcatchApplication.getInstance().projects);
                }
                break;
            }

            default: {
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.setProjects(ColorcatchApplication.getInstance().projects);
        }
    }

    /**
     * Builds the name from the project_project prefix, a space and a number, inserts the project,
     * reloads, rebinds and returns the new instance.
     */
    public Project createProject() {
        Project project = new Project();
        ColorcatchApplication application = ColorcatchApplication.getInstance();

        // The number climbs past any integer that follows the prefix and one separator character.
        // For example, with prefix "Project", the name "Project 4" yields substring(8) = "4", so
        // the number becomes 5. Tails that are not integers throw NumberFormatException and are
        // skipped.
        int numberForThisProject = 1;
        for (Project existingProject : application.projects) {
            if (existingProject.getName().startsWith(getResources().getString(R.string.project_project), 0)) {
                if (existingProject.getName().length() > getResources().getString(R.string.project_project).length())
                    try {
                        int existingNumber = Integer.parseInt(existingProject.getName().substring(getResources()
                                .getString(R.string.project_project).length() + 1));
                        if (existingNumber >= numberForThisProject) {
                            numberForThisProject = existingNumber + 1;
                        }
                    } catch (NumberFormatException e) {
                    }
            }
        }
        // The number is never below the project count plus one: with three projects and none
        // numbered, size is 4, so the name ends in 4.
        int size = application.projects.size() + 1;
        if (numberForThisProject < size) {
            numberForThisProject = size;
        }
        project.setName(getResources().getString(R.string.project_project) + " "
                + numberForThisProject);
        project.setCreated(new Date());
        project.setModified(new Date());
        // The project is inserted and then reloaded from storage, so application.projects includes
        // it before the adapter is refreshed.
        application.dataManager.getProjectDao().insert(project);
        application.loadProjects();
        if (adapter != null) {
            adapter.setProjects(application.projects);
        }
        return project;
    }

    /**
     * A null project is ignored. Finishing the host means that leaving ProjectActivity does not
     * return to this list.
     */
    public void openProject(Project project) {
        if (project != null) {
            ColorcatchApplication.getInstance().currentProject = project;
            startActivity(new Intent(getActivity(), ProjectActivity.class));
            getActivity().finish();
        }
    }

    public ProjectListAdapter adapter;
}
