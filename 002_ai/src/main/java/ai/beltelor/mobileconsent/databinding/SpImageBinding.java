/*
 * Binds the inflated image layout, a FrameLayout root holding a standard ImageView and an
 * SVGImageView from the AndroidSVG library, so callers can reach both. bind resolves imageView and
 * then svgImageView, and throws with the resource name of the first one missing.
 */
package ai.beltelor.mobileconsent.databinding;

import ai.beltelor.mobileconsent.R;
import com.caverock.androidsvg.SVGImageView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SpImageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final SVGImageView svgImageView;

  public SpImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView,
      @NonNull SVGImageView svgImageView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.svgImageView = svgImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params during inflation; attachToParent true then needs a
    // non-null parent for the explicit addView.
    View root = inflater.inflate(R.layout.sp_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpImageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.svgImageView;
      SVGImageView svgImageView = ViewBindings.findChildViewById(rootView, id);
      if (svgImageView == null) {
        break missingId;
      }

      // Reached only when both image views were found, so no field is ever null; the root must
      // also be a FrameLayout or this cast throws ClassCastException.
      return new SpImageBinding((FrameLayout) rootView, imageView, svgImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
