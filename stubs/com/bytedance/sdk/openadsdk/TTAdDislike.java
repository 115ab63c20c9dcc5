// Stand-in for the ad network SDK's dislike dialog types, written for this project: the SDK
// itself is not part of the build, and this stand-in never offers the dislike choice.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
