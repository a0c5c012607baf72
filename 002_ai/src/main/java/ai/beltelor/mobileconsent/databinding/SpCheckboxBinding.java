package ai.beltelor.mobileconsent.databinding;

import ai.beltelor.mobileconsent.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements the binding-class for the checkbox-view.
 */
public final class SpCheckboxBinding implements ViewBinding {
    /**
     * Same object as checkBox; both are the root view cast to LinearLayout.
     */
    public final LinearLayout root;

    /**
     * Container of the checkbox-view.
     */
    @SuppressWarnings("unused")
    @NonNull
    public final LinearLayout checkBox;

    /**
     * Icon used to indicate the selected state.
     */
    @NonNull
    public final AppCompatImageView ivCheck;

    /**
     * Label describing the checkbox.
     */
    @NonNull
    public final TextView tvLabel;

    public SpCheckboxBinding(
            final LinearLayout root,
            final LinearLayout checkBox,
            final AppCompatImageView ivCheck,
            final TextView tvLabel
    ) {
        this.root = root;
        this.checkBox = checkBox;
        this.ivCheck = ivCheck;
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
    public static SpCheckboxBinding inflate(@NonNull final LayoutInflater inflater) {
        return SpCheckboxBinding.inflate(inflater, null, false);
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
    public static SpCheckboxBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToRoot
    ) {
        // Passing the parent only gives the root matching layout parameters; the inflater does not
        // attach it.
        final View rootView = inflater.inflate(R.layout.sp_checkbox, parent, false);
        // A true attachToRoot requires a non-null parent, because addView is called on it.
        if (attachToRoot) {
            parent.addView(rootView);
        }
        return SpCheckboxBinding.bind(rootView);
    }

    /**
     * Binds the provided view to the associated binding-class.
     *
     * @param rootView the view to bind.
     * @return the newly constructed binding-class wrapping the given view.
     */
    @NonNull
    public static SpCheckboxBinding bind(@NonNull final View rootView) {
        // Holds the id being looked up, so the exception names the first view that was not found.
        int id;
        final AppCompatImageView ivCheck;
        // The check icon is looked up before the label, so if both are missing the message names
        // ivCheck.
        if ((ivCheck = ViewBindings.findChildViewById(rootView, id = R.id.ivCheck)) != null) {
            final TextView tvLabel;
            if ((tvLabel = ViewBindings.findChildViewById(rootView, id = R.id.tvLabel)) != null) {
                // The checkbox container is the layout's root, not a child, so the same view fills
                // root and checkBox. A root that is not a LinearLayout throws ClassCastException.
                return new SpCheckboxBinding(
                        (LinearLayout) rootView,
                        (LinearLayout) rootView,
                        ivCheck,
                        tvLabel
                );
            }
        }
        // Reached only after a failed lookup, so id is always assigned.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id))
        );
    }

    /**
     * @inheritDoc
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.root;
    }
}
