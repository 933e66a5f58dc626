/*
 * Wraps a toolbar layout for fluent configuration. The constructor finds the title, side text,
 * side image and divider views by id once and clears the three texts. Each setter changes one view
 * and returns this so calls can be chained, and image setters also switch their view's visibility.
 */
package com.easy.course.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easy.course.GAPP;
import com.easy.course.R;
import com.easy.course.glide.Glide4Engine;

public class ToolbarSetting {

    /**
     * With a null layout every field stays null; setVisible is the only method that checks for
     * this, so all others need a non-null layout.
     */
    Context mContext;
    LinearLayout mToolbar;
    LinearLayout left_layout;
    LinearLayout right_layout;
    TextView title_view;
    TextView left_view;
    TextView right_view;
    ImageView left_img;
    ImageView left_extra_img;
    ImageView right_img;
    ImageView right_extra_img;
    View toolbarLine;

    public ToolbarSetting(LinearLayout layout, Context context) {

        if (layout != null) {

            mContext = context;
            mToolbar = layout;
            left_layout = mToolbar.findViewById(R.id.left_layout);
            right_layout = mToolbar.findViewById(R.id.right_layout);
            title_view = mToolbar.findViewById(R.id.title_view);
            left_view = mToolbar.findViewById(R.id.left_view);
            left_img = mToolbar.findViewById(R.id.left_img_iv);
            right_view = mToolbar.findViewById(R.id.right_view);
            right_img = mToolbar.findViewById(R.id.right_img_iv);
            toolbarLine = mToolbar.findViewById(R.id.tool_bar_line);
            left_extra_img = mToolbar.findViewById(R.id.left_img_extra_iv);
            right_extra_img = mToolbar.findViewById(R.id.right_img_extra_iv);

            // The left and right text views are cleared together with the title, so a layout with
            // a title view must also contain both of them.
            if (title_view != null) {
                title_view.setText(GAPP.Empty);
                left_view.setText(GAPP.Empty);
                right_view.setText(GAPP.Empty);
            }
        }
    }

    public ToolbarSetting setTitle(String title) {
        // A null title keeps the current text; an empty string clears it.
        if (title != null) {
            title_view.setText(title);
        }
        return this;
    }

    public ToolbarSetting setTitleColor(int colorRes){
        // Takes a color resource id and resolves it; setRightTextColorH5 instead takes a color
        // value directly.
        title_view.setTextColor(mContext.getResources().getColor(colorRes));
        return this;
    }

    public ToolbarSetting isLeftShow(boolean isLeftShow) {
        if (isLeftShow) {
            left_view.setVisibility(View.VISIBLE);
        } else {
            left_view.setVisibility(View.GONE);
        }
        return this;
    }

    public ToolbarSetting isRightShow(boolean isRightShow) {
        if (isRightShow) {
            right_view.setVisibility(View.VISIBLE);
        } else {
            right_view.setVisibility(View.GONE);
        }
        return this;
    }

    public ToolbarSetting setLeftText(String text) {
        if (text != null) {
            left_view.setText(text);
        }
        return this;
    }

    public ToolbarSetting setRightText(String text) {
        if (text != null) {
            right_view.setText(text);
        }
        return this;
    }

    public ToolbarSetting setRightTextColor(int colorRes){
        right_view.setTextColor(mContext.getResources().getColor(colorRes));
        return this;
    }

    public ToolbarSetting setRightTextColorH5(int color){
        right_view.setTextColor(color);
        return this;
    }

    public ToolbarSetting setLeftImage(int resID){

        // A resource id of 0 leaves the left image as it is, unlike the extra and right image
        // setters, which hide their view on 0.
        if (resID != 0) {
            left_img.setVisibility(View.VISIBLE);
            left_img.setImageResource(resID);
        }
        return this;
    }

    public ToolbarSetting setLeftExtraImage(int resId){
        if(resId != 0){
            left_extra_img.setVisibility(View.VISIBLE);
            left_extra_img.setImageResource(resId);
        }else{
            left_extra_img.setVisibility(View.GONE);
        }
        return this;
    }
    /**
     * 返回右侧文字控件
     */
    public TextView getRightView(){
        return right_view;
    }

    /**
     * 返回右侧图标的ImageView
     */
    public ImageView getRightIconView() {
        return right_img;
    }

    public  LinearLayout getRightParentView(){
        return right_layout;
    }

    public TextView getLeftView(){
        return left_view;
    }

    public ToolbarSetting setRightImage(int resID) {

        if (resID != 0) {
            right_img.setVisibility(View.VISIBLE);
            right_img.setImageResource(resID);
        } else {
            right_img.setVisibility(View.GONE);
        }
        return this;
    }

    public ToolbarSetting setRightExtraImage(int resID){
        if(resID != 0){
            right_extra_img.setVisibility(View.VISIBLE);
            right_extra_img.setImageResource(resID);
        }else{
            right_extra_img.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * A null bitmap hides the right image instead of clearing it.
     */
    public ToolbarSetting setRightImage(Bitmap imageBitmap) {

        if (imageBitmap != null) {
            right_img.setVisibility(View.VISIBLE);
            right_img.setImageBitmap(imageBitmap);
        } else {
            right_img.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * A null or empty URL hides the image; otherwise the view is made visible first and
     * Glide4Engine loads the URL into it.
     */
    public ToolbarSetting setRightImage(String imageUrl) {

        if (!TextUtils.isEmpty(imageUrl)) {
            right_img.setVisibility(View.VISIBLE);

            new Glide4Engine().loadUrlImage(mContext, right_img, imageUrl);

        } else {
            right_img.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * The listener covers the whole left container, while setLeftImgClick binds only the image;
     * both can be set at once.
     */
    public ToolbarSetting setLeftClick(View.OnClickListener onClick) {
        left_layout.setOnClickListener(onClick);
        return this;
    }

    public ToolbarSetting setLeftImgClick(View.OnClickListener onClick){
        left_img.setOnClickListener(onClick);
        return this;
    }

    public ToolbarSetting setLeftExtraImgClick(View.OnClickListener onClick){
        left_extra_img.setOnClickListener(onClick);
        return this;
    }

    public ToolbarSetting setRightClick(View.OnClickListener onClick) {
        right_layout.setOnClickListener(onClick);
        return this;
    }

    public ToolbarSetting setRightImageClick(View.OnClickListener onClick){
        right_img.setOnClickListener(onClick);
        return this;
    }

    public ToolbarSetting setRightExtraClick(View.OnClickListener onClick){
        right_extra_img.setOnClickListener(onClick);
        return this;
    }

    public ToolbarSetting setToolbarBackground(int res){
        mToolbar.setBackgroundResource(res);
        return this;
    }

    /**
     * Expects a View visibility constant such as VISIBLE or GONE.
     */
    public ToolbarSetting setToolbarLine(int state){
        toolbarLine.setVisibility(state);
        return this;
    }

    /**
     * Unlike the other methods, this one does nothing when the toolbar layout was null.
     */
    public void setVisible(int state){
        if (mToolbar != null){
            mToolbar.setVisibility(state);
        }
    }
}
