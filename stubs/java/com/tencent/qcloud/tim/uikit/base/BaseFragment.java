// Stand-in for TUIKit (Tencent IM UI kit, not served by the registry): base of the kit's fragments.
package com.tencent.qcloud.tim.uikit.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
