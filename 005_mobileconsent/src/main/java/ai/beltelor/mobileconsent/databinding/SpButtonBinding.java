/*
 * Gives typed access to the views of the sp_button layout: a ConstraintLayout root holding two
 * background views, a ContentLoadingProgressBar and a label. Both inflate overloads build the view
 * tree and pass it to bind, which finds each child by ID. The banner sheet bindings in this
 * document call bind directly on a button view they have already found.
 */
package ai.beltelor.mobileconsent.databinding;

import ai.beltelor.mobileconsent.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SpButtonBinding implements ViewBinding {
  /**
   * Root of the inflated layout; spButton holds the same object, so the two fields always refer to
   * one view.
   */
  public final ConstraintLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final View focusableBackground;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final ConstraintLayout spButton;

  @NonNull
  public final TextView tvLabel;

  public SpButtonBinding(@NonNull ConstraintLayout rootView, @NonNull View background,
      @NonNull View focusableBackground, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull ConstraintLayout spButton, @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.background = background;
    this.focusableBackground = focusableBackground;
    this.progressBar = progressBar;
    this.spButton = spButton;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // parameters; attachToParent true therefore needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.sp_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpButtonBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still holding the ID that was not found.
    // Lookups run in a fixed order, so if background and tvLabel are both missing, background is
    // the one reported.
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.focusableBackground;
      View focusableBackground = ViewBindings.findChildViewById(rootView, id);
      if (focusableBackground == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The button container is the root itself, so it needs no lookup and can never be the
      // missing view; a root that is not a ConstraintLayout throws ClassCastException here
      // instead.
      ConstraintLayout spButton = (ConstraintLayout) rootView;

      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      return new SpButtonBinding((ConstraintLayout) rootView, background, focusableBackground,
          progressBar, spButton, tvLabel);
    }
    // Reached only through a break; the numeric ID is turned into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
