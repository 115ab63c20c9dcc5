/*
 * Describes where a view sits in a FrameLayout: either by gravity with margins and an expected
 * size, or by a ready-made LayoutParams that turns fitting off.
 */
package com.kwai.allin.ad;

import android.view.Gravity;
import android.widget.FrameLayout;

public class Position {
    /**
     * Defaults to top, centred horizontally.
     */
    public int gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
    private int marginTop;
    private int marginLeft;
    private int marginBottom;
    private int marginRight;
    private boolean needFit = true;
    /**
     * Expected size defaults to WRAP_CONTENT in both directions.
     */
    private int expertWidth = FrameLayout.LayoutParams.WRAP_CONTENT;
    private int expertHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
    private FrameLayout.LayoutParams params;

    public Position() {
    }

    public Position(int gravity) {
        this.gravity = gravity;
    }

    public Position(int gravity, int margin) {
        // The margin is kept only for exactly top-center or bottom-center gravity, where it
        // becomes the top or bottom margin. Any other gravity drops it; e.g. Gravity.LEFT with 20
        // leaves all margins at 0.
        if (gravity == (Gravity.CENTER_HORIZONTAL | Gravity.TOP)) {
            marginTop = margin;
        } else if (gravity == (Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)) {
            marginBottom = margin;
        }
        this.gravity = gravity;
    }

    public Position(FrameLayout.LayoutParams params) {
        // With explicit params, needFit is false and gravity, margins and expected size keep their
        // defaults.
        needFit = false;
        this.params = params;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    public int getExpertWidth() {
        return expertWidth;
    }

    public void setExpertWidth(int expertWidth) {
        this.expertWidth = expertWidth;
    }

    public int getExpertHeight() {
        return expertHeight;
    }

    public void setExpertHeight(int expertHeight) {
        this.expertHeight = expertHeight;
    }

    public boolean isNeedFit() {
        return needFit;
    }

    /**
     * Null unless the LayoutParams constructor was used.
     */
    public FrameLayout.LayoutParams getParams() {
        return params;
    }
}
