/*
 * Shows topic names in a one-line list and narrows them by typed text. setItems keeps the full set
 * in allItems and then calls filter with an empty string, so every topic shows at first. filter
 * rebuilds items, the visible subset, from allItems, so filtering again never loses topics. A tap
 * on a row hands its Topic to itemClickCallback.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rallevik.textureformcpe.model.Topic;

import java.util.ArrayList;
import java.util.List;

/**
 * Topic names of the category picker, filtered by the typed text.
 */
public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.ViewHolder> {
    /**
     * Null until set; taps on rows are ignored while it is null.
     */
    public OnItemClick itemClickCallback;
    public final List<Topic> allItems = new ArrayList<>();
    public final List<Topic> items = new ArrayList<>();

    public interface OnItemClick {
        void onItemClick(Topic topic);
    }

    public void setItems(List<Topic> topics) {
        allItems.clear();
        allItems.addAll(topics);
        filter("");
    }

    /**
     * Keeps the topics whose name contains the text, ignoring case.
     */
    public void filter(String text) {
        // The text is trimmed and lower-cased, so "  Sky " matches a topic named "Skyline"; an
        // empty or blank text matches every topic, since every string contains "".
        items.clear();
        for (Topic topic : allItems) {
            if (topic.name.toLowerCase().contains(text.trim().toLowerCase())) {
                items.add(topic);
            }
        }
        // Refreshes the whole list, since any number of rows may appear or vanish.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // topic is captured by the click lambda, so a tap reports the topic bound here.
        Topic topic = items.get(position);
        holder.name.setText(topic.name);
        holder.itemView.setOnClickListener(v -> {
            if (itemClickCallback != null) {
                itemClickCallback.onItemClick(topic);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public ViewHolder(View view) {
            super(view);
            // android.R.id.text1 is the TextView inside the platform layout simple_list_item_1
            // inflated in onCreateViewHolder.
            name = view.findViewById(android.R.id.text1);
        }
    }
}
