package util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

/**
 * View helper used by the adapters to inflate item layouts.
 */
public final class TextUtil {

    private TextUtil() {
    }

    /**
     * Inflates layout with the inflater of parent's context, e.g. inflate(parent, id, parent, false).
     */
    public static View inflate(ViewGroup parent, @LayoutRes int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }
}
