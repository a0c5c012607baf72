package ai.beltelor.mobileconsent.databinding;

import ai.beltelor.mobileconsent.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements the binding-class for the buttons in the consent-banner.
 */
public final class SpButtonBinding implements ViewBinding {
    /**
     * Same object as spButton; both are the root view cast to FrameLayout.
     */
    public final FrameLayout root;

    /**
     * Progress-bar of the button.
     */
    @NonNull
    public final ContentLoadingProgressBar progressBar;

    /**
     * Container of the button, the same view as the root.
     */
    @NonNull
    public final FrameLayout spButton;

    /**
     * Button-label.
     */
    @NonNull
    public final TextView tvLabel;

    public SpButtonBinding(
            final FrameLayout root,
            final ContentLoadingProgressBar progressBar,
            final FrameLayout spButton,
            final TextView tvLabel
    ) {
        this.root = root;
        this.progressBar = progressBar;
        this.spButton = spButton;
        this.tvLabel = tvLabel;
    }

    /**
     * Inflates the binding-class by applying the given inflater to the associated layout-file.
     * This inflated layout will not be attached to any parent.
     *
     * @param inflater the inflater used to apply the layout-file.
     * @return the constructed binding-class wrapping the inflated view.
     */
    @NonNull
    public static SpButtonBinding inflate(@NonNull final LayoutInflater inflater) {
        return SpButtonBinding.inflate(inflater, null, false);
    }

    /**
     * Inflates the binding-class by applying the given inflater to the associated layout-file.
     * This inflated layout will eventually be attached to the given parent.
     *
     * @param inflater     the inflater used to apply the layout-file.
     * @param parent       an optional parent for the inflated view.
     * @param attachToRoot if set to {@code true}, the inflated layout will be attached to the parent.
     * @return the constructed binding-class wrapping the inflated view.
     */
    @NonNull
    public static SpButtonBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToRoot
    ) {
        // The parent only supplies layout parameters; the inflater itself never attaches the view.
        final View rootView = inflater.inflate(R.layout.sp_button, parent, false);
        // Attaching with attachToRoot set requires a non-null parent, because addView is called on
        // it.
        if (attachToRoot) {
            parent.addView(rootView);
        }
        return SpButtonBinding.bind(rootView);
    }

    /**
     * Binds the provided view to the associated binding-class.
     *
     * @param rootView the view to bind.
     * @return the newly constructed binding-class wrapping the given view.
     */
    @NonNull
    public static SpButtonBinding bind(@NonNull final View rootView) {
        // Tracks the id being looked up, so the exception names the first view that was not found.
        int id;
        final ContentLoadingProgressBar progressBar;
        // The progress bar is checked before the label, so if both are missing the message names
        // progressBar.
        if ((progressBar = ViewBindings.findChildViewById(rootView, id = R.id.progressBar)) != null) {
            final TextView tvLabel;
            if ((tvLabel = ViewBindings.findChildViewById(rootView, id = R.id.tvLabel)) != null) {
                // root and spButton receive the same cast view. The container is the layout's
                // root, not a child, so it is never looked up. A root that is not a FrameLayout
                // throws ClassCastException.
                return new SpButtonBinding(
                        (FrameLayout) rootView,
                        progressBar,
                        (FrameLayout) rootView,
                        tvLabel
                );
            }
        }
        // Reached only when a lookup failed, so id is always assigned here.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id))
        );
    }

    /**
     * @inheritDoc
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.root;
    }
}
