/*
 * Adapter for the related items on the details screen. It binds each News item's title and its
 * image, loaded through AppUtils.loadImage with the URL from ImageUrl.of. A tap on a row reports
 * that item to clickListener. The list passed in is kept as is, so the caller's changes show after
 * a notify call.
 */
package app.news;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rallevik.textureformcpe.utils.ImageUrl;
import com.rallevik.textureformcpe.ActivityContentDetails;
import com.rallevik.textureformcpe.R;
import com.rallevik.textureformcpe.model.News;

import java.util.List;

import app.ui.AppUtils;

/**
 * The related items of the details screen (a two-column staggered grid): image and title; a tap
 * goes to clickListener.
 */
public class RelatedNewsAdapter extends RecyclerView.Adapter<RelatedNewsAdapter.ViewHolder> {

    public interface OnRelatedClickListener {
        void onRelatedClick(News item);
    }

    /**
     * Null until set; taps are ignored while it is null.
     */
    public OnRelatedClickListener clickListener;
    private final ActivityContentDetails activity;
    private final List<News> items;

    public RelatedNewsAdapter(ActivityContentDetails activity, RecyclerView recyclerView, List<News> items) {
        this.activity = activity;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_related, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // item is final, so the click lambda reports the item bound at this position.
        final News item = items.get(position);
        holder.title.setText(item.title);
        AppUtils.loadImage(activity, holder.image, ImageUrl.of(item.image));
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onRelatedClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the two views of item_related found once, so binding does not search the layout each
     * time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView image;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            image = view.findViewById(R.id.image);
        }
    }
}
