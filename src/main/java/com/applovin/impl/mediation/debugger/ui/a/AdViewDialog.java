/*
 * Builds its whole layout in code in onCreate. The ad view is sized from its dp size and centered,
 * and a 60 dp close button sits at the bottom center; both go into a dimmed full-screen
 * RelativeLayout. The close button, a tap on the backdrop and the static a and b helpers all lead
 * to dismiss, which first takes the ad view out of the layout. The ad view arrives already built
 * and is only given a parent here, so it must have none when onCreate runs.
 */
package com.applovin.impl.mediation.debugger.ui.a;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.applovin.sdk.AppLovinSdkUtils;
import com.applovin.sdk.R;

/**
 * Full-screen translucent dialog that shows the given ad view centered at its own size over a
 * dimmed backdrop, with a close button along the bottom.
 */
public class AdViewDialog extends Dialog
{
    private Activity activity;
    private ViewGroup adView;
    private AppLovinSdkUtils.Size adSize;
    /**
     * Created in onCreate and used by dismiss, so dismiss expects onCreate to have run.
     */
    private RelativeLayout layout;

    public AdViewDialog(ViewGroup adContent, AppLovinSdkUtils.Size adSize, Activity activity)
    {
        // The translucent theme keeps the activity visible behind the dimmed backdrop.
        super( activity, android.R.style.Theme_Translucent_NoTitleBar );
        this.adView = adContent;
        this.adSize = adSize;
        this.activity = activity;
        // Must run before setContentView, which onCreate calls; Android rejects window feature
        // requests once content is set.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
    }

    /**
     * a and b reach dismiss through p and o. They take the dialog as an argument, which lets
     * callers outside the class, such as SharedActionListener, close it.
     */
    public static void a(AdViewDialog dialog, View view)
    {
        dialog.p( view );
    }

    public static void b(AdViewDialog dialog, View view)
    {
        dialog.o( view );
    }

    private void p(View v)
    {
        dismiss();
    }

    private void o(View v)
    {
        dismiss();
    }

    @Override
    public void dismiss()
    {
        // Detaches the ad view so it can be given a new parent later, since a view can have only
        // one parent.
        layout.removeView( adView );
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );

        // dpToPx scales by screen density. For example, a 320 by 50 dp size becomes 640 by 100
        // pixels at density 2.
        int width = AppLovinSdkUtils.dpToPx( activity, adSize.getWidth() );
        int height = AppLovinSdkUtils.dpToPx( activity, adSize.getHeight() );

        RelativeLayout.LayoutParams adContentLayoutParams = new RelativeLayout.LayoutParams( width, height );
        adContentLayoutParams.addRule( RelativeLayout.CENTER_IN_PARENT );
        adView.setLayoutParams( adContentLayoutParams );

        int closeViewSize = AppLovinSdkUtils.dpToPx( activity, 60 );

        RelativeLayout.LayoutParams closeViewLayoutParams = new RelativeLayout.LayoutParams( closeViewSize, closeViewSize );
        closeViewLayoutParams.addRule( RelativeLayout.CENTER_HORIZONTAL );
        closeViewLayoutParams.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );

        ImageButton closeImageButton = new ImageButton( activity );
        closeImageButton.setLayoutParams( closeViewLayoutParams );
        closeImageButton.setImageDrawable( activity.getResources().getDrawable( R.drawable.applovin_ic_x_mark) );
        closeImageButton.setScaleType( ImageView.ScaleType.FIT_CENTER );
        closeImageButton.setColorFilter( Color.WHITE );
        closeImageButton.setBackground( null );
        // The lambda receives the clicked view, which o ignores before dismissing.
        closeImageButton.setOnClickListener( dialog -> o( dialog ) );

        layout = new RelativeLayout( activity );
        layout.setLayoutParams( new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        ) );

        // Alpha 0x80 is 128 of 255, so the backdrop is roughly half-opaque black.
        layout.setBackgroundColor( Color.argb( 0x80, 0x00, 0x00, 0x00 ) );
        // Children draw in the order they are added, so the ad view draws above the close button
        // where they overlap.
        layout.addView( closeImageButton );
        // The ad view must have no parent at this point, or addView throws IllegalStateException.
        layout.addView( adView );
        // A tap on the backdrop dismisses the dialog, just as the close button does.
        layout.setOnClickListener( dialog -> p( dialog ) );

        setContentView( layout );
    }
}
