/*
 * Static helpers for showing plain, reusable and custom-layout toasts, plus dp/px conversion from
 * the screen density.
 */
package com.easy.course.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easy.course.R;

public class ToastUtils {
	/**
	 * Shared by showToast so repeated calls update one toast's text instead of stacking new
	 * toasts; it keeps the context from its first use.
	 */
	private static Toast toast;

	public static void showToast(Context context, String msg) {
		if (toast == null) {
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		}else {
			toast.setText(msg);
		}
		toast.show();
	}

	/**
	 * Global switch read only by showShort, showLong and both show overloads; showToast and
	 * showCustomerToast ignore it.
	 */
	public static boolean isShow = true;

	public static void showShort(Context context, CharSequence message) {
		if (isShow)
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, CharSequence message) {
		if (isShow)
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static void show(Context context, CharSequence message, int duration) {
		if (isShow)
			Toast.makeText(context, message, duration).show();
	}

    public static void show(Context context, int message, int duration) {
        if (isShow)
            Toast.makeText(context, message, duration).show();
    }


	public static void showCustomerToast(Context context, String msg){
		// A flag of 0 leaves the icon the layout already defines.
		showCustomerToast(context, msg, 0);
	}
	/**
	 * 显示自定义图标的toast
	 */
	public static void showCustomerToast(Context context, String msg, int action_finish_flag){
		View view = LayoutInflater.from(context).inflate(R.layout.toast_action_finish, null);
		LinearLayout toast_layout = (LinearLayout)view.findViewById(R.id.toast_view);
		// Fixes the toast body at a 120dp square; at density 2.0 that is 240px per side.
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams((int)ToastUtils.dpToPx(context, 120), (int)ToastUtils.dpToPx(context, 120));
		toast_layout.setLayoutParams(linearParams);
		ImageView toast_icon = (ImageView)view.findViewById(R.id.toast_icon_iv);
		if(action_finish_flag != 0){
			toast_icon.setImageResource(action_finish_flag);
		}
		TextView toast_txt = (TextView)view.findViewById(R.id.toast_txt_tv);
		toast_txt.setText(msg);

		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}

	/**
	 * Multiplies by density: 10dp at density 3.0 gives 30.0px, and callers truncate the result
	 * when they cast to int.
	 */
	public static float dpToPx(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return dp*density;
	}

	/**
	 * Inverse of dpToPx: 30px at density 3.0 gives 10.0dp.
	 */
	public static float pxTodp(Context context, int px) {
		float density = context.getResources().getDisplayMetrics().density;
		return px/density;
	}
}
