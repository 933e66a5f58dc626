// Stand-in for TwinklingRefreshLayout (not served by the registry): a header shown above the content while pulling.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {

    View getView();

    /** The content is being pulled down; fraction is the pulled distance over headHeight. */
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    /** The content was let go before reaching headHeight and goes back. */
    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    /** A refresh has started. */
    void startAnim(float maxHeadHeight, float headHeight);

    /** The refresh has finished; call animEndListener when the header is done. */
    void onFinish(OnAnimEndListener animEndListener);

    void reset();
}
