/*
 * Binds the sp_settings_fragment layout into typed fields: a NestedScrollView root holding a
 * RecyclerView, a TextView and a WebView. inflate creates the root and hands it to bind. bind
 * looks the three children up in field order and builds the instance only if all are present.
 * Otherwise it throws a NullPointerException naming the first missing ID.
 */
package ai.beltelor.mobileconsent.databinding;

import ai.beltelor.mobileconsent.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SpSettingsFragmentBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final RecyclerView rvCategories;

  @NonNull
  public final TextView tvHeading;

  /**
   * Bound by reference only; nothing in this class loads content into the WebView.
   */
  @NonNull
  public final WebView wvIntroduction;

  public SpSettingsFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView rvCategories, @NonNull TextView tvHeading,
      @NonNull WebView wvIntroduction) {
    this.rootView = rootView;
    this.rvCategories = rvCategories;
    this.tvHeading = tvHeading;
    this.wvIntroduction = wvIntroduction;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the NestedScrollView root for bind;
    // attachToParent true then needs a non-null parent.
    View root = inflater.inflate(R.layout.sp_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpSettingsFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.rvCategories;
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
        break missingId;
      }

      id = R.id.tvHeading;
      TextView tvHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvHeading == null) {
        break missingId;
      }

      id = R.id.wvIntroduction;
      // The WebView lookup comes last, so a layout lacking both tvHeading and wvIntroduction
      // reports tvHeading.
      WebView wvIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (wvIntroduction == null) {
        break missingId;
      }

      // The cast requires the layout root to be a NestedScrollView; any other root type throws
      // ClassCastException.
      return new SpSettingsFragmentBinding((NestedScrollView) rootView, rvCategories, tvHeading,
          wvIntroduction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
