package com.cyvotia.app543198.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app543198.R;

/**
 * Theme stores the control constructs for the delivery of the cyvotia theme at load and build time. This class is a
 * POJO.
 */
public class Theme {
    /**
     * Defaults give a white header with black text until the config sets its own colors.
     */
    private int headerBGColor = Color.WHITE;
    private int sectionHeaderBGColor = Color.WHITE;
    private int headerTitleColor = Color.BLACK;
    private int descriptionColor = Color.BLACK;
    private int descriptionTitleColor = Color.BLACK;

    /**
     * Kept apart from the int colors so it can go straight into HTML markup; it is not derived
     * from descriptionTitleColor, so the two must be set together to stay in step.
     */
    private String descriptionTitleColorHTMLRGB = "#000000";

    /**
     * Stored only; apply() shows the bundled header drawable and never reads this url.
     */
    private String headerImageUrl;
    /**
     * When true, apply() shows the header image in portrait and hides the title text.
     */
    private boolean hasHeader = false;

    public Theme() {
    }

    /**
     * Return the header background color.
     */
    public final int getHeaderBGColor() {
        return headerBGColor;
    }

    /**
     * Set the header background color.
     */
    public final void setHeaderBGColor(final int headerBGColor) {
        this.headerBGColor = headerBGColor;
    }

    /**
     * Return the section header background color.
     */
    public final int getSectionHeaderBGColor() {
        return sectionHeaderBGColor;
    }

    /**
     * Set the section header background color.
     */
    public final void setSectionHeaderBGColor(final int sectionHeaderBGColor) {
        this.sectionHeaderBGColor = sectionHeaderBGColor;
    }

    /**
     * Return the header title color.
     */
    public final int getHeaderTitleColor() {
        return headerTitleColor;
    }

    /**
     * Set the header title color.
     */
    public final void setHeaderTitleColor(final int headerTitleColor) {
        this.headerTitleColor = headerTitleColor;
    }

    /**
     * Return the description color.
     */
    public final int getDescriptionColor() {
        return descriptionColor;
    }

    /**
     * Set the description color.
     */
    public final void setDescriptionColor(final int descriptionColor) {
        this.descriptionColor = descriptionColor;
    }

    /**
     * Return the description title color.
     */
    public final int getDescriptionTitleColor() {
        return descriptionTitleColor;
    }

    /**
     * Set the description title color.
     */
    public final void setDescriptionTitleColor(final int descriptionTitleColor) {
        this.descriptionTitleColor = descriptionTitleColor;
    }

    /**
     * Return the Html RGB value for the description title color.
     */
    public final String getDescriptionTitleColorHTMLRGB() {
        return descriptionTitleColorHTMLRGB;
    }

    /**
     * Set the value of the Html RGB value for the description title color.
     */
    public final void setDescriptionTitleColorHTMLRGB(final String descriptionTitleColorHTMLRGB) {
        this.descriptionTitleColorHTMLRGB = descriptionTitleColorHTMLRGB;
    }

    /**
     * Returns true if this theme has a valid header for display.
     */
    public final boolean isHasHeader() {
        return hasHeader;
    }

    /**
     * Sets whether this theme has a valid header for display.
     */
    public final void setHasHeader(final boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    /**
     * Gets the header image url for this theme.
     */
    public final String getHeaderImageUrl() {
        return headerImageUrl;
    }

    /**
     * Sets the header image url for this theme.
     */
    public final void setHeaderImageUrl(final String headerImageUrl) {
        this.headerImageUrl = headerImageUrl;
    }

    /**
     * Sets up the header display of the given activity.
     */
    public final void apply(final Activity activity, final String title) {

        TextView header = (TextView) activity.findViewById(R.id.titletext);
        ImageView headerImage = (ImageView) activity.findViewById(R.id.titleimage);

        // Landscape hides both header views and goes full screen whatever hasHeader says, so the
        // header color and title are never applied there.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            headerImage.setVisibility(View.GONE);
            header.setVisibility(View.GONE);
            //Make the landscape mode full screen so they don't lose any precious view area
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // In portrait exactly one of the image and the title is visible, and the other is set
            // to GONE.
            if (hasHeader) {
                header.setVisibility(View.GONE);
                //lets use one that is bundeled
                headerImage.setImageResource(R.drawable.header);
                headerImage.setVisibility(View.VISIBLE);
            } else {
                headerImage.setVisibility(View.GONE);
                header.setVisibility(View.VISIBLE);
                header.setText(title);
                // Only the title text path gets the header background color; the image path leaves
                // it alone.
                header.setBackgroundColor(headerBGColor);
            }
        }
    }
}
