/*
 * A FrameLayout that inflates a native ad layout into itself. It binds a NativeAd's headline,
 * body, call to action, icon and media to whichever of those views the layout has. The layout
 * comes from a constructor argument in code, or from the gnt_template_type attribute in XML, and
 * defaults to gnt_medium_template_view. For full-screen use, showLoadingAdsLayout and
 * showLayoutAds switch between a loading layout and the ad view, and the close button hides the
 * whole view before running the dismiss callback.
 */
package com.cyrivia.phonefinder.ads;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrivia.phonefinder.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Shows a native ad in the gnt_* layout named by the gnt_template_type attribute. The full-screen
 * template also has a loading layout and a close button.
 */
public class TemplateView extends FrameLayout {
    /**
     * A layout resource id, which is inflated as is.
     */
    private int templateType;
    private NativeTemplateStyle styles;
    private NativeAd nativeAd;
    private NativeAdView nativeAdView;
    private TextView primaryView;
    private TextView bodyView;
    private TextView callToActionView;
    private ImageView iconView;
    private MediaView mediaView;
    private View loadingLayout;
    /**
     * Run by the close button after the view has hidden itself; when null, the button only hides
     * the view.
     */
    private Runnable onDismissFullNative;

    public TemplateView(Context context) {
        this(context, R.layout.gnt_medium_template_view);
    }

    public TemplateView(Context context, int templateType) {
        super(context);
        this.templateType = templateType;
        initView(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Read through the theme so that styles count as well as XML attributes. The array is
        // recycled in finally even if the lookup throws.
        TypedArray attributes =
                context.getTheme().obtainStyledAttributes(attrs, R.styleable.TemplateView, 0, 0);
        try {
            templateType = attributes.getResourceId(
                    R.styleable.TemplateView_gnt_template_type, R.layout.gnt_medium_template_view);
        } finally {
            attributes.recycle();
        }
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true, the template's root becomes a child of this frame, and the
        // findViewById calls below search inside it.
        LayoutInflater.from(context).inflate(templateType, this, true);
        // Every template must contain native_ad_view, because setNativeAd and both show methods
        // use it without a null check. The other views are optional and are null when a layout
        // lacks them.
        nativeAdView = findViewById(R.id.native_ad_view);
        primaryView = findViewById(R.id.primary);
        bodyView = findViewById(R.id.body);
        callToActionView = findViewById(R.id.cta);
        iconView = findViewById(R.id.icon);
        mediaView = findViewById(R.id.media_view);
        loadingLayout = findViewById(R.id.layoutLoadingAds);
        View closeButton = findViewById(R.id.btnClose);
        // Only templates that include a btnClose get the close behaviour.
        if (closeButton != null) {
            closeButton.setOnClickListener(v -> {
                setVisibility(View.GONE);
                if (onDismissFullNative != null) {
                    onDismissFullNative.run();
                }
            });
        }
    }

    public void setStyles(NativeTemplateStyle styles) {
        this.styles = styles;
        invalidate();
        requestLayout();
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        // A null ad clears the shown texts and icon through resetLoading and binds nothing.
        if (nativeAd == null) {
            resetLoading();
            return;
        }
        // Each view that exists is filled in and then registered as the matching asset view of the
        // NativeAdView.
        if (primaryView != null) {
            primaryView.setText(nativeAd.getHeadline());
            nativeAdView.setHeadlineView(primaryView);
        }
        if (bodyView != null) {
            bodyView.setText(nativeAd.getBody());
            nativeAdView.setBodyView(bodyView);
        }
        if (callToActionView != null) {
            callToActionView.setText(nativeAd.getCallToAction());
            nativeAdView.setCallToActionView(callToActionView);
        }
        if (iconView != null) {
            NativeAd.Image icon = nativeAd.getIcon();
            if (icon != null) {
                iconView.setImageDrawable(icon.getDrawable());
                iconView.setVisibility(View.VISIBLE);
            } else {
                // An ad without an icon hides the icon view instead of keeping an earlier image.
                iconView.setVisibility(View.GONE);
            }
            nativeAdView.setIconView(iconView);
        }
        if (mediaView != null) {
            nativeAdView.setMediaView(mediaView);
        }
        // Called last, once all the asset views are registered, which is the order the Google
        // Mobile Ads native API expects.
        nativeAdView.setNativeAd(nativeAd);
    }

    /**
     * Clears the ad shown so far, ready for the next one.
     */
    public void resetLoading() {
        if (primaryView != null) {
            // Uses empty strings, so a reused template shows no text from the previous ad while
            // the next one loads.
            primaryView.setText("");
        }
        if (bodyView != null) {
            bodyView.setText("");
        }
        if (callToActionView != null) {
            callToActionView.setText("");
        }
        if (iconView != null) {
            iconView.setImageDrawable(null);
        }
    }

    /**
     * Full-screen template: shows the loading layout while the ad loads.
     */
    public void showLoadingAdsLayout() {
        setVisibility(View.VISIBLE);
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        // INVISIBLE keeps the ad view's space, so the layout does not jump when showLayoutAds
        // reveals it.
        nativeAdView.setVisibility(View.INVISIBLE);
    }

    /**
     * Full-screen template: shows the ad in place of the loading layout.
     */
    public void showLayoutAds() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        nativeAdView.setVisibility(View.VISIBLE);
    }

    /**
     * Runs when the close button of the full-screen template is tapped.
     */
    public void setOnDismissFullNative(Runnable onDismissFullNative) {
        this.onDismissFullNative = onDismissFullNative;
    }
}
