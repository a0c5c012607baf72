/*
 * Gives typed access to the sp_consent_banner_sheet layout: a ConstraintLayout with a WebView
 * inside a NestedScrollView, a RecyclerView of categories, a logo, a branding area and three
 * buttons. bind finds each view by ID. The branding area, the buttons and the logo are layouts of
 * their own, so each found view is passed to its own binding's bind. Two fields, clButtons and
 * flCategoriesArea, are optional: they are looked up without a check and may be null, so callers
 * must test them before use.
 */
package ai.beltelor.mobileconsent.databinding;

import ai.beltelor.mobileconsent.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SpConsentBannerSheetBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  @NonNull
  public final View bottomOffset;

  @NonNull
  public final SpBrandingBinding branding;

  @NonNull
  public final SpButtonBinding btAcceptAll;

  @NonNull
  public final SpButtonBinding btCustomize;

  @NonNull
  public final SpButtonBinding btDecline;

  /**
   * Nullable because bind stores whatever the lookup returns; it is null when the inflated layout
   * has no view with this ID.
   */
  @Nullable
  public final ConstraintLayout clButtons;

  @Nullable
  public final FrameLayout flCategoriesArea;

  @NonNull
  public final SpImageBinding ivLogo;

  @NonNull
  public final RecyclerView rvCategories;

  @NonNull
  public final WebView wvContent;

  @NonNull
  public final NestedScrollView wvContentContainer;

  public SpConsentBannerSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomOffset, @NonNull SpBrandingBinding branding,
      @NonNull SpButtonBinding btAcceptAll, @NonNull SpButtonBinding btCustomize,
      @NonNull SpButtonBinding btDecline, @Nullable ConstraintLayout clButtons,
      @Nullable FrameLayout flCategoriesArea, @NonNull SpImageBinding ivLogo,
      @NonNull RecyclerView rvCategories, @NonNull WebView wvContent,
      @NonNull NestedScrollView wvContentContainer) {
    this.rootView = rootView;
    this.bottomOffset = bottomOffset;
    this.branding = branding;
    this.btAcceptAll = btAcceptAll;
    this.btCustomize = btCustomize;
    this.btDecline = btDecline;
    this.clButtons = clButtons;
    this.flCategoriesArea = flCategoriesArea;
    this.ivLogo = ivLogo;
    this.rvCategories = rvCategories;
    this.wvContent = wvContent;
    this.wvContentContainer = wvContentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpConsentBannerSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpConsentBannerSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, and attaching is done by addView below, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.sp_consent_banner_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpConsentBannerSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Each required lookup sets id before searching, so a break leaves id naming the view that was
    // not found; the first missing view in this order is the one reported.
    missingId: {
      id = R.id.bottomOffset;
      View bottomOffset = ViewBindings.findChildViewById(rootView, id);
      if (bottomOffset == null) {
        break missingId;
      }

      id = R.id.branding;
      View branding = ViewBindings.findChildViewById(rootView, id);
      if (branding == null) {
        break missingId;
      }
      // The nested bind runs as soon as its container is found, so an error inside it is thrown
      // before any later lookup in this method.
      SpBrandingBinding brandingBinding = SpBrandingBinding.bind(branding);

      id = R.id.btAcceptAll;
      View btAcceptAll = ViewBindings.findChildViewById(rootView, id);
      if (btAcceptAll == null) {
        break missingId;
      }
      // SpButtonBinding.bind throws its own exception if the button lacks a child, so a missing
      // label is reported as tvLabel rather than btAcceptAll.
      SpButtonBinding btAcceptAllBinding = SpButtonBinding.bind(btAcceptAll);

      id = R.id.btCustomize;
      View btCustomize = ViewBindings.findChildViewById(rootView, id);
      if (btCustomize == null) {
        break missingId;
      }
      SpButtonBinding btCustomizeBinding = SpButtonBinding.bind(btCustomize);

      id = R.id.btDecline;
      View btDecline = ViewBindings.findChildViewById(rootView, id);
      if (btDecline == null) {
        break missingId;
      }
      SpButtonBinding btDeclineBinding = SpButtonBinding.bind(btDecline);

      // No null check follows, so a missing clButtons does not stop binding. The next assignment
      // overwrites id before any break can read it.
      id = R.id.clButtons;
      ConstraintLayout clButtons = ViewBindings.findChildViewById(rootView, id);

      id = R.id.flCategoriesArea;
      FrameLayout flCategoriesArea = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ivLogo;
      View ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }
      // The logo view is found here, and its inner views are resolved by SpImageBinding.bind.
      SpImageBinding ivLogoBinding = SpImageBinding.bind(ivLogo);

      id = R.id.rvCategories;
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
        break missingId;
      }

      id = R.id.wvContent;
      WebView wvContent = ViewBindings.findChildViewById(rootView, id);
      if (wvContent == null) {
        break missingId;
      }

      id = R.id.wvContentContainer;
      NestedScrollView wvContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (wvContentContainer == null) {
        break missingId;
      }

      // Every required view has been found at this point; only clButtons and flCategoriesArea may
      // still be null.
      return new SpConsentBannerSheetBinding((ConstraintLayout) rootView, bottomOffset,
          brandingBinding, btAcceptAllBinding, btCustomizeBinding, btDeclineBinding, clButtons,
          flCategoriesArea, ivLogoBinding, rvCategories, wvContent, wvContentContainer);
    }
    // Reached only through a break; the numeric ID becomes its resource name in the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
