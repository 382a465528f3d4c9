/*
 * Wraps a root view in a small fluent helper: id() looks up a descendant and stores it as the
 * current target, and each later call in the chain acts on that target and returns the same
 * instance. Every setter first checks for null or for the right widget type. An id that is not
 * found, or a view of the wrong kind, therefore turns the rest of the chain into no-ops instead of
 * throwing. The target is shared state, so each chain should start with id().
 */
package com.mitevan.lib_course.bjy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class QueryCopy {
    /**
     * Root for every lookup, fixed at construction.
     */
    private final View contentView;

    private QueryCopy(View contentView) {
        this.contentView = contentView;
    }

    /**
     * Current target set by the last id() call; null before the first call or when the id is not
     * found under the root.
     */
    private View view;

    public View contentView() {
        return this.contentView;
    }

    public static QueryCopy with(View contentView) {
        return new QueryCopy(contentView);
    }

    /**
     * Replaces the target on each call, so the calls after it affect only this view.
     */
    public QueryCopy id(int id) {
        view = contentView.findViewById(id);
        return this;
    }

    public View view() {
        return view;
    }

    public QueryCopy image(int resId) {
        // instanceof is false for null, so a missing view is skipped here too.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
        return this;
    }

    public QueryCopy visible() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public QueryCopy gone() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        return this;
    }

    public QueryCopy invisible() {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    public QueryCopy clicked(View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    public QueryCopy text(CharSequence charSequence) {
        if (view != null && view instanceof TextView) {
            ((TextView) view).setText(charSequence);
        }
        return this;
    }

    public QueryCopy visibility(int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    public QueryCopy enable(boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
        return this;
    }

}
