package ai.beltelor.mobileconsent.databinding;

import ai.beltelor.mobileconsent.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements the binding-class for the category-holder view.
 */
public final class SpCategoryHolderBinding implements ViewBinding {
    /**
     * Same object as cvCategory; both are the root view cast to CardView.
     */
    public final CardView root;

    /**
     * Container for the category.
     */
    @NonNull
    public final CardView cvCategory;

    /**
     * Divider of the category-holder view.
     */
    @NonNull
    public final View divider;

    /**
     * Container for the details of the category.
     */
    @NonNull
    public final FrameLayout elDetails;

    /**
     * Image indicating the expansion of the category.
     */
    @NonNull
    public final ImageView ivExpanded;

    /**
     * List of services associated to the category.
     */
    @NonNull
    public final RecyclerView rvPlugins;

    /**
     * Toggle to enable the category.
     */
    @NonNull
    public final Switch sbEnableCategory;

    /**
     * Description of the category.
     */
    @NonNull
    public final TextView tvCategoryDescription;

    /**
     * Category-name.
     */
    @NonNull
    public final TextView tvCategoryName;

    /**
     * Label for the enabled services.
     */
    @NonNull
    public final TextView tvEnabledServices;

    /**
     * Section-name for the list of services.
     */
    @NonNull
    public final TextView tvPluginsLabel;

    /**
     * View used to expand or collapse the category.
     */
    @NonNull
    public final View vExpandCollapseCategory;

    /**
     * Stores the views as given, without checks. Only bind guarantees that each field is non-null,
     * and it passes the root view for both root and cvCategory.
     */
    public SpCategoryHolderBinding(
            final CardView root,
            final CardView cvCategory,
            final View divider,
            final FrameLayout elDetails,
            final ImageView ivExpanded,
            final RecyclerView rvPlugins,
            final Switch sbEnableCategory,
            final TextView tvCategoryDescription,
            final TextView tvCategoryName,
            final TextView tvEnabledServices,
            final TextView tvPluginsLabel,
            final View vExpandCollapseCategory
    ) {
        this.root = root;
        this.cvCategory = cvCategory;
        this.divider = divider;
        this.elDetails = elDetails;
        this.ivExpanded = ivExpanded;
        this.rvPlugins = rvPlugins;
        this.sbEnableCategory = sbEnableCategory;
        this.tvCategoryDescription = tvCategoryDescription;
        this.tvCategoryName = tvCategoryName;
        this.tvEnabledServices = tvEnabledServices;
        this.tvPluginsLabel = tvPluginsLabel;
        this.vExpandCollapseCategory = vExpandCollapseCategory;
    }

    /**
     * Inflates the binding-class by applying the given inflater to the associated layout-file.
     * This inflated layout will not be attached to any parent.
     *
     * @param inflater the inflater used to apply the layout-file.
     * @return the constructed binding-class wrapping the inflated view.
     */
    @NonNull
    public static SpCategoryHolderBinding inflate(@NonNull final LayoutInflater inflater) {
        return SpCategoryHolderBinding.inflate(inflater, null, false);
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
    public static SpCategoryHolderBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToRoot
    ) {
        // The parent is used only to build layout parameters for the root; the inflater does not
        // attach it.
        final View rootView = inflater.inflate(R.layout.sp_category_holder, parent, false);
        // Attaching is done here instead of by the inflater. A true attachToRoot therefore
        // requires a non-null parent, since addView is called on it.
        if (attachToRoot) {
            parent.addView(rootView);
        }
        return SpCategoryHolderBinding.bind(rootView);
    }

    /**
     * Binds the provided view to the associated binding-class.
     *
     * @param rootView the view to bind.
     * @return the newly constructed binding-class wrapping the given view.
     */
    @NonNull
    public static SpCategoryHolderBinding bind(@NonNull final View rootView) {
        // Holds the id of the current lookup. When a check fails, it identifies the first missing
        // view in lookup order.
        int id;
        final View divider;
        // Ten views are looked up below rootView in this fixed order: divider, elDetails,
        // ivExpanded, rvPlugins, sbEnableCategory, tvCategoryDescription, tvCategoryName,
        // tvEnabledServices, tvPluginsLabel, vExpandCollapseCategory. The first null skips all
        // later checks, so only that one view is reported even if several are missing.
        if ((divider = ViewBindings.findChildViewById(rootView, id = R.id.divider)) != null) {
            final FrameLayout elDetails;
            if ((elDetails = ViewBindings.findChildViewById(rootView, id = R.id.elDetails)) != null) {
                final ImageView ivExpanded;
                if ((ivExpanded = ViewBindings.findChildViewById(rootView, id = R.id.ivExpanded)) != null) {
                    final RecyclerView rvPlugins;
                    if ((rvPlugins = ViewBindings.findChildViewById(rootView, id = R.id.rvPlugins)) != null) {
                        final Switch sbEnableCategory;
                        if ((sbEnableCategory = ViewBindings.findChildViewById(rootView, id = R.id.sbEnableCategory)) != null) {
                            final TextView tvCategoryDescription;
                            if ((tvCategoryDescription = ViewBindings.findChildViewById(rootView, id = R.id.tvCategoryDescription)) != null) {
                                final TextView tvCategoryName;
                                if ((tvCategoryName = ViewBindings.findChildViewById(rootView, id = R.id.tvCategoryName)) != null) {
                                    final TextView tvEnabledServices;
                                    if ((tvEnabledServices = ViewBindings.findChildViewById(rootView, id = R.id.tvEnabledServices)) != null) {
                                        final TextView tvPluginsLabel;
                                        if ((tvPluginsLabel = ViewBindings.findChildViewById(rootView, id = R.id.tvPluginsLabel)) != null) {
                                            final View vExpandCollapseCategory;
                                            if ((vExpandCollapseCategory = ViewBindings.findChildViewById(rootView, id = R.id.vExpandCollapseCategory)) != null) {
                                                // cvCategory is the layout's root, so it is not
                                                // looked up and the same cast view is passed twice.
                                                // A root that is not a CardView throws
                                                // ClassCastException here.
                                                return new SpCategoryHolderBinding(
                                                        (CardView) rootView,
                                                        (CardView) rootView,
                                                        divider,
                                                        elDetails,
                                                        ivExpanded,
                                                        rvPlugins,
                                                        sbEnableCategory,
                                                        tvCategoryDescription,
                                                        tvCategoryName,
                                                        tvEnabledServices,
                                                        tvPluginsLabel,
                                                        vExpandCollapseCategory
                                                );
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after one of the ten lookups returned null, so id is always assigned.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id))
        );
    }

    /**
     * @inheritDoc
     */
    @Override
    @NonNull
    public CardView getRoot() {
        // Returns the same object as cvCategory.
        return this.root;
    }
}
