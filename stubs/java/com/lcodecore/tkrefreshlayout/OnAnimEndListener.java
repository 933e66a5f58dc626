// Stand-in for TwinklingRefreshLayout (not served by the registry): told when a header's finish animation ends.
package com.lcodecore.tkrefreshlayout;

public interface OnAnimEndListener {
    void onAnimEnd();
}
