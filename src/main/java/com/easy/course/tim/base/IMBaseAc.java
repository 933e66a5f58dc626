/*
 * Base activity that styles the status bar as soon as it is created. Before Lollipop it sets the
 * bar to dark mode and tints it black. On later versions it makes the bar immersive instead. In
 * both cases it then switches the bar to light mode.
 */
package com.easy.course.tim.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.flyco.systembar.SystemBarHelper;
import com.jaeger.library.StatusBarUtil;

public class IMBaseAc extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();

    }

    public void setStatusBar(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            SystemBarHelper.setStatusBarDarkMode(this);
            SystemBarHelper.tintStatusBar(this, Color.BLACK, 0.0f);
        } else {
            SystemBarHelper.immersiveStatusBar(this, 0);
        }
        StatusBarUtil.setLightMode(this);
    }
}
