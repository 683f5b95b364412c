/*
 * RecyclerView adapter that shows each Plugin's icon and title and, on tap, starts that plugin
 * through PluginManager. It keeps a reference to the list it was given, so later changes to that
 * list need a notify call to appear.
 */
package app.veldatro.debug.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.veldatro.R;
import app.veldatro.plugin.Plugin;
import app.veldatro.plugin.manager.PluginManager;

import java.util.List;

public class PluginAdapter extends RecyclerView.Adapter<PluginAdapter.PluginViewHolder> {
    private Context context;
    private List<Plugin> plugins;

    public PluginAdapter(Context context, List<Plugin> plugins) {
        this.context = context;
        this.plugins = plugins;
    }

    @Override
    public void onBindViewHolder(@NonNull PluginViewHolder holder, int position) {
        final Plugin plugin = plugins.get(position);
        holder.icon.setImageResource(plugin.getIcon());
        holder.title.setText(plugin.getTitle());
        // A new click listener is set on every bind, so a recycled row always acts on the plugin
        // at its current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(plugin.isSupported()){
                    // PluginManager.onError looks the key up in its plugin map and calls that
                    // plugin's onStart. An unknown key does nothing.
                    PluginManager.getInstance().onError(plugin.getKey());
                } else {
                    // Plugins whose isSupported returns false only show a short toast.
                    Toast.makeText(context, "not supported" , Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return plugins.size();
    }

    @NonNull
    @Override
    public PluginViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null root returns the item layout without the parent's layout
        // parameters applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.veldatro_item_plugin, null);
        return new PluginViewHolder(view);
    }

    public class PluginViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;

        public PluginViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.plugin_image);
            title = itemView.findViewById(R.id.plugin_text);
        }
    }

}
