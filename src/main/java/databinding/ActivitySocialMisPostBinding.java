/*
 * Stores four views passed in by the caller under one-letter fields, without inflating anything.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's binding of activity_social_mis_post (the user's own posts):
 * a the root, b the ad container, c the root again (it has an id), d the list.
 */
public final class ActivitySocialMisPostBinding {
    /**
     * The fields are typed as plain View, so callers must cast d back to RecyclerView, and b to
     * FrameLayout, before using their own methods.
     */
    public final View a;
    public final View b;
    public final View c;
    public final View d;

    public ActivitySocialMisPostBinding(ConstraintLayout rootView, FrameLayout adViewContainer, ConstraintLayout root,
                RecyclerView recicleViewMisPost) {
        this.a = rootView;
        this.b = adViewContainer;
        this.c = root;
        this.d = recicleViewMisPost;
    }
}
