/*
 * Adapts a replaceable list of projects into rows that show the name and modified time. A tap on a
 * row is forwarded to the listener as a selection, and a tap on the icon as an options request.
 * The list is held by reference, not copied: setProjects swaps it and redraws every row, and
 * changes made to the list in place show only after a notify call.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrito.colorcatch.datamodel.Project;
import com.renrito.colordesignes.R;

import java.text.DateFormat;
import java.util.List;

/**
 * Rows of projects, name and modified date: a tap selects the project, the row's icon opens its
 * options.
 */
public class ProjectListAdapter extends RecyclerView.Adapter<SecondLineViewHolder> {

    public interface ItemListener {
        void onItemOptions(Project project);

        void onItemSelected(Project project);
    }

    public List<Project> projects;
    public final ItemListener listener;

    public ProjectListAdapter(List<Project> projects, ItemListener listener) {
        this.projects = projects;
        this.listener = listener;
    }

    public void setProjects(List<Project> projects) {
        this.projects = projects;
        notifyDataSetChanged();
    }

    @Override
    public SecondLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SecondLineViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.project_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SecondLineViewHolder holder, int position) {
        // Each bind installs fresh listeners that capture this row's project, so a recycled holder
        // never reports the project it showed before.
        final Project project = projects.get(position);
        holder.textLine1.setText(project.getName());
        holder.textLine2.setText(DateFormat.getDateTimeInstance().format(project.getModified()));
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemSelected(project);
            }
        });
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemOptions(project);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before the data arrives;
        // onBindViewHolder is then never called.
        return projects == null ? 0 : projects.size();
    }
}
