/*
 * List of comments on one news item, with an optional null loading row. insertItem puts a new
 * comment at the top, so the newest shows first. Binding the loading row asks listener for more,
 * so the end of the list coming into view triggers the next page instead of a scroll listener.
 * Comment rows show the name, the text, a relative time and an avatar from the server's user
 * upload folder.
 */
package app.news;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallevik.textureformcpe.ActivityReview;
import com.rallevik.textureformcpe.R;
import com.rallevik.textureformcpe.connection.RestAdapter;
import com.rallevik.textureformcpe.model.Comment;

import java.util.ArrayList;

import adapter.ReviewAdapter;
import app.ui.AppUtils;
import util.TextUtil;

/**
 * Comments of one news item, newest first. A null entry in items stands for the loading row;
 * binding it asks the listener for more.
 */
public final class ReviewCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<Comment> items = new ArrayList<>();
    public final ActivityReview context;
    public ReviewAdapter.Listener listener;

    public ReviewCommentAdapter(ActivityReview context) {
        this.context = context;
    }

    public void setListener(ReviewAdapter.Listener listener) {
        this.listener = listener;
    }

    public void insertItem(Comment comment) {
        // Inserting at 0 with notifyItemInserted(0) shifts the existing rows down without
        // rebinding them all.
        items.add(0, comment);
        notifyItemInserted(0);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is a comment; the null loading row gets item_loading.
        if (viewType == 1) {
            return new CommentViewHolder(TextUtil.inflate(parent, R.layout.item_comment, parent, false));
        }
        return new RecyclerView.ViewHolder(TextUtil.inflate(parent, R.layout.item_loading, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Comment item = items.get(position);
        if (item == null) {
            // The request fires each time the loading row is bound, including when it is bound
            // again after scrolling back into view; listener must be set before a null row is
            // shown.
            listener.onLoadMore();
            return;
        }
        CommentViewHolder h = (CommentViewHolder) holder;
        h.name.setText(item.name);
        h.comment.setText(item.comment);
        h.date.setText(AppUtils.formatTimeAgo(context, item.created_at));
        // The avatar URL is the REST base URL, then "uploads/user/", then the comment's image
        // name, e.g. base + "uploads/user/a.jpg" for image "a.jpg".
        AppUtils.loadImage(context, h.avatar, RestAdapter.baseUrl() + "uploads/user/" + item.image);
    }

    static final class CommentViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView comment;
        final TextView date;
        final ImageView avatar;

        CommentViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            comment = view.findViewById(R.id.comment);
            date = view.findViewById(R.id.date);
            avatar = view.findViewById(R.id.avatar);
        }
    }
}
