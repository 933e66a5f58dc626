package com.easy.course.ui.material;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.easy.course.common.Constants;
import com.easy.course.common.LoginManager;
import com.easy.course.entity.BaseBean;
import com.easy.course.entity.BatchBook;
import com.easy.course.net.base.ResCallBack;
import com.easy.course.net.dao.MaterialDao;
import com.easy.course.utils.QiniuUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传新书籍: the form of UploadBookContentAc (name, category, cover, pages), saved as a new book
 * through MaterialDao.addBatchBook: one entry with cover=true titled with the book name (the picked
 * cover, else the first page's image), then the pages. Without a category the book goes to the
 * root (treeId 0) of the user's school. The caller gets RESULT_OK under request 370.
 */
public class UploadNewBookAc extends UploadBookContentAc {

    public static void goUploadNewBookAc(Context context) {
        Intent intent = new Intent(context, UploadNewBookAc.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) context).startActivityForResult(intent, Constants.REQUEST_ADD_NEW_PICTURE);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        companyId = LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getCid() + "";
    }

    @Override
    void submit(List<BatchBook> pages, ResCallBack<BaseBean> callBack) {
        if (TextUtils.isEmpty(bookCover)) {
            addBook(pages.isEmpty() ? null : pages.get(0), pages, callBack);
            return;
        }
        QiniuUtils.uploadFile(bookCover, getUpFileKey(bookCover), LoginManager.getInstance().getQiNiuToKen(), (key, info) -> {
            BatchBook cover = null;
            try {
                if (info.statusCode == 200) {
                    cover = new BatchBook();
                    cover.setImg(info.response.getString("key"));
                    cover.setBucket(info.response.getString("bucket"));
                    cover.setWide(info.response.getJSONObject("imgInfo").getString("width"));
                    cover.setHigh(info.response.getJSONObject("imgInfo").getString("height"));
                    cover.setVolume(info.response.getJSONObject("imgInfo").getString("size"));
                    cover.setSuffix(info.response.getString("ext"));
                }
            } catch (Exception e) {
                cover = null;
            }
            // A failed cover upload leaves the first page as the cover.
            addBook(cover != null ? cover : pages.isEmpty() ? null : pages.get(0), pages, callBack);
        });
    }

    private void addBook(BatchBook image, List<BatchBook> pages, ResCallBack<BaseBean> callBack) {
        List<BatchBook> list = new ArrayList<>();
        if (image != null) {
            BatchBook cover = new BatchBook();
            cover.setCover(true);
            cover.setTitle(booksNameTv.getText().toString().trim());
            cover.setImg(image.getImg());
            cover.setBucket(image.getBucket());
            cover.setWide(image.getWide());
            cover.setHigh(image.getHigh());
            cover.setVolume(image.getVolume());
            cover.setSuffix(image.getSuffix());
            cover.setSort("0");
            list.add(cover);
        }
        list.addAll(pages);
        MaterialDao.getInstance().addBatchBook(Long.parseLong(companyId), TextUtils.isEmpty(treeId) ? 0 : Integer.parseInt(treeId), list, callBack);
    }
}
