package ai.beltelor.mobileconsent.databinding;

import ai.beltelor.mobileconsent.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements the binding-class for the brand-label.
 */
public final class SpBrandingBinding implements ViewBinding {
    /**
     * Same view that getRoot returns. bind only ever sets it to the given root view cast to
     * ConstraintLayout.
     */
    public final ConstraintLayout root;

    /**
     * Icon shown with the brand-label.
     */
    @NonNull
    public final ImageView ivBrandLogo;

    /**
     * Brand name.
     */
    @NonNull
    public final TextView tvBrandName;

    /**
     * Label naming the maker of the brand.
     */
    @NonNull
    public final TextView tvCraftedBy;

    /**
     * Stores the views as given, without checks. Only bind guarantees that each field is non-null.
     */
    public SpBrandingBinding(
            final ConstraintLayout root,
            final ImageView ivBrandLogo,
            final TextView tvBrandName,
            final TextView tvCraftedBy
    ) {
        this.root = root;
        this.ivBrandLogo = ivBrandLogo;
        this.tvBrandName = tvBrandName;
        this.tvCraftedBy = tvCraftedBy;
    }

    /**
     * Inflates the binding-class by applying the given inflater to the associated layout-file.
     * This inflated layout will not be attached to any parent.
     *
     * @param inflater the inflater used to apply the layout-file.
     * @return the constructed binding-class wrapping the inflated view.
     */
    @NonNull
    public static SpBrandingBinding inflate(@NonNull final LayoutInflater inflater) {
        return SpBrandingBinding.inflate(inflater, null, false);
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
    public static SpBrandingBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToRoot
    ) {
        // The parent is passed only so the root gets layout parameters suited to it. The inflater
        // never attaches the view; attaching happens below.
        final View rootView = inflater.inflate(R.layout.sp_branding, parent, false);
        // When attachToRoot is true, parent must be non-null, because addView is called on it.
        if (attachToRoot) {
            parent.addView(rootView);
        }
        return SpBrandingBinding.bind(rootView);
    }

    /**
     * Binds the provided view to the associated binding-class.
     *
     * @param rootView the view to bind.
     * @return the newly constructed binding-class wrapping the given view.
     */
    @NonNull
    public static SpBrandingBinding bind(@NonNull final View rootView) {
        // Holds the id of the lookup in progress, so after a failed check it names the first
        // missing view.
        int id;
        final ImageView ivBrandLogo;
        // Views are looked up below rootView in the order logo, name, crafted-by label. The first
        // null skips the rest and falls through to the throw.
        if ((ivBrandLogo = ViewBindings.findChildViewById(rootView, id = R.id.ivBrandLogo)) != null) {
            final TextView tvBrandName;
            if ((tvBrandName = ViewBindings.findChildViewById(rootView, id = R.id.tvBrandName)) != null) {
                final TextView tvCraftedBy;
                if ((tvCraftedBy = ViewBindings.findChildViewById(rootView, id = R.id.tvCraftedBy)) != null) {
                    // Throws ClassCastException if rootView is not a ConstraintLayout.
                    return new SpBrandingBinding(
                            (ConstraintLayout) rootView,
                            ivBrandLogo,
                            tvBrandName,
                            tvCraftedBy
                    );
                }
            }
        }
        // Reached only after a lookup returned null, so id is always assigned here.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id))
        );
    }

    /**
     * @inheritDoc
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
