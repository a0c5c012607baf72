/*
 * Binds the views of the sp_preference_center_activity layout into typed fields, so callers reach
 * them without findViewById. Either inflate overload creates the layout and passes its root to
 * bind. bind can also be called on a root that is already inflated. It finds each child by ID,
 * wraps the included actions layout in its own binding, and builds the instance. A missing child
 * stops binding with a NullPointerException that names that ID.
 */
package ai.beltelor.mobileconsent.databinding;

import ai.beltelor.mobileconsent.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

public final class SpBravoVelActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A nested binding for an included layout, built by SpPreferenceCentreActionsBinding.bind from
   * the actions view rather than kept as a raw view.
   */
  @NonNull
  public final SpPreferenceCentreActionsBinding actions;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TabLayout tabLayout;

  public SpBravoVelActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull SpPreferenceCentreActionsBinding actions, @NonNull FrameLayout flContent,
      @NonNull ProgressBar progressBar, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.actions = actions;
    this.flContent = flContent;
    this.progressBar = progressBar;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpBravoVelActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpBravoVelActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout root itself rather
    // than parent, so bind always receives that root; attaching is done by hand afterwards.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.sp_preference_center_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpBravoVelActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.actions;
      View actions = ViewBindings.findChildViewById(rootView, id);
      if (actions == null) {
        break missingId;
      }
      // The included layout is bound before flContent is looked up, so anything its bind throws
      // surfaces before the remaining IDs are checked.
      SpPreferenceCentreActionsBinding binding_actions = SpPreferenceCentreActionsBinding.bind(actions);

      id = R.id.flContent;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails here
      // with ClassCastException.
      return new SpBravoVelActivityBinding((ConstraintLayout) rootView, binding_actions,
          flContent, progressBar, tabLayout);
    }
    // Reached only through a break, so id still holds the lookup that failed. For example, if only
    // tabLayout is absent, three lookups succeed, id is R.id.tabLayout, and its full resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
