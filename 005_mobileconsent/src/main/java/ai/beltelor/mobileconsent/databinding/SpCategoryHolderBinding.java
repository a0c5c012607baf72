/*
 * Gives typed access to the views of the sp_category_holder layout: a CardView with a category
 * name and description, an enable switch, an expand indicator with its highlight view, and a
 * RecyclerView for plugins. inflate builds the view tree and passes it to bind. bind looks up
 * twelve children by ID in turn and stops at the first one that is missing. The thirteenth view
 * field, cvCategory, is the root itself and needs no lookup. A binding holds only these references
 * and sets no listeners or adapters.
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
  /**
   * The root CardView; cvCategory is the same object, so either field can be used to reach the
   * card.
   */
  public final CardView rootView;

  @NonNull
  public final ConstraintLayout clCategory;

  @NonNull
  public final ConstraintLayout clDetails;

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

  @NonNull
  public final View vExpandCollapseCategoryHighlighter;

  /**
   * Takes views that are already resolved and checks none of them, so only bind guarantees that
   * every field is non-null.
   */
  public SpCategoryHolderBinding(@NonNull CardView rootView, @NonNull ConstraintLayout clCategory,
      @NonNull ConstraintLayout clDetails, @NonNull CardView cvCategory, @NonNull View divider,
      @NonNull ImageView ivExpanded, @NonNull RecyclerView rvPlugins,
      @NonNull SwitchCompat sbEnableCategory, @NonNull TextView tvCategoryDescription,
      @NonNull TextView tvCategoryName, @NonNull TextView tvEnabledServices,
      @NonNull TextView tvPluginsLabel, @NonNull View vExpandCollapseCategory,
      @NonNull View vExpandCollapseCategoryHighlighter) {
    this.rootView = rootView;
    this.clCategory = clCategory;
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
    this.vExpandCollapseCategoryHighlighter = vExpandCollapseCategoryHighlighter;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpCategoryHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpCategoryHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and any attaching is done by addView below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.sp_category_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpCategoryHolderBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Each lookup sets id before it searches, so a break leaves id naming the view that was not
    // found. The order decides which ID is reported: with divider and tvCategoryName both missing,
    // divider is reported because it is looked up first.
    missingId: {
      id = R.id.clCategory;
      ConstraintLayout clCategory = ViewBindings.findChildViewById(rootView, id);
      if (clCategory == null) {
        break missingId;
      }

      id = R.id.clDetails;
      ConstraintLayout clDetails = ViewBindings.findChildViewById(rootView, id);
      if (clDetails == null) {
        break missingId;
      }

      // The card is the root itself rather than a child, so no ID is checked for it; a root that
      // is not a CardView throws ClassCastException here.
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
      // bind only stores the RecyclerView reference; giving it an adapter or layout manager is
      // left to code outside this class.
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

      id = R.id.vExpandCollapseCategoryHighlighter;
      View vExpandCollapseCategoryHighlighter = ViewBindings.findChildViewById(rootView, id);
      if (vExpandCollapseCategoryHighlighter == null) {
        break missingId;
      }

      // All twelve lookups succeeded. The root is cast again for rootView, so rootView and
      // cvCategory share one object.
      return new SpCategoryHolderBinding((CardView) rootView, clCategory, clDetails, cvCategory,
          divider, ivExpanded, rvPlugins, sbEnableCategory, tvCategoryDescription, tvCategoryName,
          tvEnabledServices, tvPluginsLabel, vExpandCollapseCategory,
          vExpandCollapseCategoryHighlighter);
    }
    // Reached only through a break; the resource name of the missing ID goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
