// Stand-in for the Alipay SDK (not served by the registry): billing is not rebuilt; an intercepted pay link always ends unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

    /** Result code of a payment the user did not complete. */
    private static final String RESULT_CANCELED = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * True if url is an Alipay pay link: it is taken over and the callback later gets the result
     * (always unpaid, with no return url). Any other url is left to the caller (false).
     */
    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, final H5PayCallback callback) {
        if (url == null || !(url.startsWith("alipays:") || url.contains("alipay.com"))) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                H5PayResultModel result = new H5PayResultModel();
                result.setResultCode(RESULT_CANCELED);
                result.setReturnUrl("");
                if (callback != null) {
                    callback.onPayResult(result);
                }
            }
        }).start();
        return true;
    }
}
