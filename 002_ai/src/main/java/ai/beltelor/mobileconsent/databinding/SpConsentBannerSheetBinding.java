package ai.beltelor.mobileconsent.databinding;

import ai.beltelor.mobileconsent.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements the binding-class for the body of the consent-sheet for the banner.
 */
public final class SpConsentBannerSheetBinding implements ViewBinding {
    /**
     * Root of the sheet body, cast from the inflated or given view to NestedScrollView.
     */
    public final NestedScrollView root;

    /**
     * Optional barrier for the buttons.
     */
    @Nullable
    public final Barrier barrierButtons;

    /**
     * Binding-class for the brand-label.
     */
    @NonNull
    public final SpBrandingBinding branding;

    /**
     * Binding-class for the button to accept all categories.
     */
    @NonNull
    public final SpButtonBinding btAcceptAll;

    /**
     * Binding-class for the button to customize the consent.
     */
    @NonNull
    public final SpButtonBinding btCustomize;

    /**
     * Binding-class for the button to decline all categories.
     */
    @NonNull
    public final SpButtonBinding btDecline;

    /**
     * Brand-container.
     */
    @NonNull
    public final FrameLayout flBranding;

    /**
     * Binding-class for the logo.
     */
    @NonNull
    public final SpImageBinding ivLogo;

    /**
     * List of the consent-categories.
     */
    @NonNull
    public final RecyclerView rvCategories;

    /**
     * Web view showing the content of the banner.
     */
    @NonNull
    public final WebView wvContent;

    public SpConsentBannerSheetBinding(
            final NestedScrollView root,
            final Barrier barrierButtons,
            final SpBrandingBinding branding,
            final SpButtonBinding btAcceptAll,
            final SpButtonBinding btCustomize,
            final SpButtonBinding btDecline,
            final FrameLayout flBranding,
            final SpImageBinding ivLogo,
            final RecyclerView rvCategories,
            final WebView wvContent
    ) {
        this.root = root;
        this.barrierButtons = barrierButtons;
        this.branding = branding;
        this.btAcceptAll = btAcceptAll;
        this.btCustomize = btCustomize;
        this.btDecline = btDecline;
        this.flBranding = flBranding;
        this.ivLogo = ivLogo;
        this.rvCategories = rvCategories;
        this.wvContent = wvContent;
    }

    /**
     * Inflates the binding-class by applying the given inflater to the associated layout-file.
     * This inflated layout will not be attached to any parent.
     *
     * @param inflater the inflater used to apply the layout-file.
     * @return the constructed binding-class wrapping the inflated view.
     */
    @NonNull
    public static SpConsentBannerSheetBinding inflate(@NonNull final LayoutInflater inflater) {
        return SpConsentBannerSheetBinding.inflate(inflater, null, false);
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
    public static SpConsentBannerSheetBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToRoot
    ) {
        // The parent only supplies layout parameters here; the view is attached separately below
        // when requested.
        final View rootView = inflater.inflate(R.layout.sp_consent_banner_sheet, parent, false);
        // A true attachToRoot requires a non-null parent, because addView is called on it.
        if (attachToRoot) {
            parent.addView(rootView);
        }
        return SpConsentBannerSheetBinding.bind(rootView);
    }

    /**
     * Binds the provided view to the associated binding-class.
     *
     * @param rootView the view to bind.
     * @return the newly constructed binding-class wrapping the given view.
     */
    @NonNull
    public static SpConsentBannerSheetBinding bind(@NonNull final View rootView) {
        // Looked up before id is tracked and without a null check. A layout without this view
        // still binds, leaving barrierButtons null, and its absence is never reported.
        final Barrier barrierButtons = ViewBindings.findChildViewById(rootView, R.id.barrierButtons);
        // Holds the id of the current lookup, so the exception names the first required view that
        // was not found.
        int id;
        final View branding;
        if ((branding = ViewBindings.findChildViewById(rootView, id = R.id.branding)) != null) {
            // The included layout is bound right after it is found. A view missing inside it
            // throws from SpBrandingBinding.bind, naming the inner id, before any later view here
            // is checked. Its root must be a ConstraintLayout.
            final SpBrandingBinding vBranding = SpBrandingBinding.bind(branding);
            final View btAcceptAll;
            if ((btAcceptAll = ViewBindings.findChildViewById(rootView, id = R.id.btAcceptAll)) != null) {
                // Each button include is bound on its own, so the three SpButtonBinding instances
                // wrap distinct views. Each included root must be a FrameLayout.
                final SpButtonBinding vBtAcceptAll = SpButtonBinding.bind(btAcceptAll);
                final View btCustomize;
                if ((btCustomize = ViewBindings.findChildViewById(rootView, id = R.id.btCustomize)) != null) {
                    final SpButtonBinding vBtCustomize = SpButtonBinding.bind(btCustomize);
                    final View btDecline;
                    if ((btDecline = ViewBindings.findChildViewById(rootView, id = R.id.btDecline)) != null) {
                        final SpButtonBinding vBtDecline = SpButtonBinding.bind(btDecline);
                        final FrameLayout flBranding;
                        if ((flBranding = ViewBindings.findChildViewById(rootView, id = R.id.flBranding)) != null) {
                            final View ivLogo;
                            if ((ivLogo = ViewBindings.findChildViewById(rootView, id = R.id.ivLogo)) != null) {
                                // Like the other includes, a failure inside SpImageBinding.bind
                                // surfaces before rvCategories and wvContent are checked.
                                final SpImageBinding vIvLogo = SpImageBinding.bind(ivLogo);
                                final RecyclerView rvCategories;
                                if ((rvCategories = ViewBindings.findChildViewById(rootView, id = R.id.rvCategories)) != null) {
                                    final WebView wvContent;
                                    if ((wvContent = ViewBindings.findChildViewById(rootView, id = R.id.wvContent)) != null) {
                                        // Throws ClassCastException if rootView is not a
                                        // NestedScrollView. barrierButtons may be null here, while
                                        // every other argument has passed its check.
                                        return new SpConsentBannerSheetBinding(
                                                (NestedScrollView) rootView,
                                                barrierButtons,
                                                vBranding,
                                                vBtAcceptAll,
                                                vBtCustomize,
                                                vBtDecline,
                                                flBranding,
                                                vIvLogo,
                                                rvCategories,
                                                wvContent
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a required lookup returned null, so id is always assigned. The
        // optional barrier never leads here.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id))
        );
    }

    /**
     * @inheritDoc
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return this.root;
    }
}
