// Stand-in for the ad network SDK's express ad, written for this project: the SDK itself is not
// part of the build. The ad's view is a plain solid-colour View as large as the AdSlot's express
// size; render() succeeds at once and the ad counts as shown.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {
    /** The interaction type this stand-in's ads report: the ad opens a page in a browser. */
    private static final int INTERACTION_TYPE_BROWSER = 2;

    private final View mView;
    private ExpressAdInteractionListener mListener;

    TTNativeExpressAd(Context context, AdSlot adSlot, int color) {
        mView = new View(context);
        mView.setBackgroundColor(color);
        mView.setMinimumWidth((int) adSlot.expressWidth);
        mView.setMinimumHeight((int) adSlot.expressHeight);
    }

    public View getExpressAdView() {
        return mView;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    public void setSlideIntervalTime(int intervalTime) {
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void render() {
        mListener.onRenderSuccess(mView, mView.getMinimumWidth(), mView.getMinimumHeight());
        mListener.onAdShow(mView, INTERACTION_TYPE_BROWSER);
    }

    public void showInteractionExpressAd(Activity activity) {
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(mView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mListener instanceof AdInteractionListener) {
                    ((AdInteractionListener) mListener).onAdDismiss();
                }
            }
        });
        dialog.show();
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
