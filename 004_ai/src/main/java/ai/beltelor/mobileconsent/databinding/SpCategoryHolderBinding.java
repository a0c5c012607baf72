/*
 * Binds the views of one category card, inflated from sp_category_holder, to final fields: a
 * ConstraintLayout, a divider view, an ImageView, a RecyclerView, a SwitchCompat, four TextViews
 * and a view named vExpandCollapseCategory. inflate creates the tree and hands it to bind, which
 * looks up each child by id under the root and builds the object only once all are found. The
 * CardView root fills two fields, root and cvCategory, which hold the same object.
 */
package ai.beltelor.mobileconsent.databinding;

import ai.beltelor.mobileconsent.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SpCategoryHolderBinding implements ViewBinding {
  @NonNull
  public final CardView root;

  @NonNull
  public final ConstraintLayout clDetails;

  /**
   * Same object as root: bind assigns the cast root view here instead of looking up a child by id.
   */
  @NonNull
  public final CardView cvCategory;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivExpanded;

  @NonNull
  public final RecyclerView rvPlugins;

  @NonNull
  public final SwitchCompat sbEnableCategory;

  @NonNull
  public final TextView tvCategoryDescription;

  @NonNull
  public final TextView tvCategoryName;

  @NonNull
  public final TextView tvEnabledServices;

  @NonNull
  public final TextView tvPluginsLabel;

  @NonNull
  public final View vExpandCollapseCategory;

  public SpCategoryHolderBinding(@NonNull CardView rootView, @NonNull ConstraintLayout clDetails,
                                  @NonNull CardView cvCategory, @NonNull View divider, @NonNull ImageView ivExpanded,
                                  @NonNull RecyclerView rvPlugins, @NonNull SwitchCompat sbEnableCategory,
                                  @NonNull TextView tvCategoryDescription, @NonNull TextView tvCategoryName,
                                  @NonNull TextView tvEnabledServices, @NonNull TextView tvPluginsLabel,
                                  @NonNull View vExpandCollapseCategory) {
    this.root = rootView;
    this.clDetails = clDetails;
    this.cvCategory = cvCategory;
    this.divider = divider;
    this.ivExpanded = ivExpanded;
    this.rvPlugins = rvPlugins;
    this.sbEnableCategory = sbEnableCategory;
    this.tvCategoryDescription = tvCategoryDescription;
    this.tvCategoryName = tvCategoryName;
    this.tvEnabledServices = tvEnabledServices;
    this.tvPluginsLabel = tvPluginsLabel;
    this.vExpandCollapseCategory = vExpandCollapseCategory;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static SpCategoryHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has nothing to build layout params from, so the card comes
    // back detached and without params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpCategoryHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the card itself, which bind needs; the parent only lends
    // layout params, and addView attaches the card afterwards when asked. A true flag with a null
    // parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.sp_category_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpCategoryHolderBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.clDetails;
      ConstraintLayout clDetails = ViewBindings.findChildViewById(rootView, id);
      if (clDetails == null) {
        break missingId;
      }

      // No lookup and no change to id here, so if a later child is missing, the message names that
      // later child and never the card.
      CardView cvCategory = (CardView) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivExpanded;
      ImageView ivExpanded = ViewBindings.findChildViewById(rootView, id);
      if (ivExpanded == null) {
        break missingId;
      }

      id = R.id.rvPlugins;
      RecyclerView rvPlugins = ViewBindings.findChildViewById(rootView, id);
      if (rvPlugins == null) {
        break missingId;
      }

      id = R.id.sbEnableCategory;
      SwitchCompat sbEnableCategory = ViewBindings.findChildViewById(rootView, id);
      if (sbEnableCategory == null) {
        break missingId;
      }

      id = R.id.tvCategoryDescription;
      TextView tvCategoryDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryDescription == null) {
        break missingId;
      }

      id = R.id.tvCategoryName;
      TextView tvCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryName == null) {
        break missingId;
      }

      id = R.id.tvEnabledServices;
      TextView tvEnabledServices = ViewBindings.findChildViewById(rootView, id);
      if (tvEnabledServices == null) {
        break missingId;
      }

      id = R.id.tvPluginsLabel;
      TextView tvPluginsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPluginsLabel == null) {
        break missingId;
      }

      id = R.id.vExpandCollapseCategory;
      View vExpandCollapseCategory = ViewBindings.findChildViewById(rootView, id);
      if (vExpandCollapseCategory == null) {
        break missingId;
      }

      // Passes the same rootView for root and cvCategory; a root that is not a CardView has
      // already thrown ClassCastException at the earlier cast.
      return new SpCategoryHolderBinding((CardView) rootView, clDetails, cvCategory, divider,
          ivExpanded, rvPlugins, sbEnableCategory, tvCategoryDescription, tvCategoryName,
          tvEnabledServices, tvPluginsLabel, vExpandCollapseCategory);
    }
    // Reached only through a break, with id holding the lookup that failed. Example: if
    // sbEnableCategory is absent, the checks for clDetails, divider, ivExpanded and rvPlugins
    // pass, the next check breaks, and the message ends with the resource name for
    // id/sbEnableCategory.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
