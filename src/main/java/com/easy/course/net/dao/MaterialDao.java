/*
 * Calls the image and book resource-library endpoints: category listing, paged listing, and batch
 * add, move, delete and rename of images, books and the items under a book, plus collecting,
 * uncollecting and sharing files. Every method fills a parameter object and passes it, the
 * endpoint and the caller's callback to the shared HttpHelper. Lookups use get with HttpParams,
 * and changes post a ParamsBean. Some methods take the company id as an argument, while others
 * read it from LoginManager when called, so those need a user with a current company already
 * loaded. Nothing is cached between calls.
 */
package com.easy.course.net.dao;

import com.easy.course.common.LoginManager;
import com.easy.course.entity.BaseBean;
import com.easy.course.entity.BatchBook;
import com.easy.course.entity.BatchPicture;
import com.easy.course.entity.BookPagingBean;
import com.easy.course.entity.CollectParams;
import com.easy.course.entity.MaterialCategoryListInfo;
import com.easy.course.entity.ShareFileParams;
import com.easy.course.net.HttpApi;
import com.easy.course.net.base.HttpHelper;
import com.easy.course.net.base.ParamsBean;
import com.easy.course.net.base.ResCallBack;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

public class MaterialDao {

    private static MaterialDao instance;

    /**
     * Created lazily on the first call; every later call returns the same object.
     */
    public static MaterialDao getInstance() {
        if (instance == null) {
            instance = new MaterialDao();
        }
        return instance;
    }

    /**
     * @description 获取图书资源栏目列表
     */
    public void getMaterialMenuList(String docType, String cid, ResCallBack<BaseBean<List<MaterialCategoryListInfo>>> callBack) {
        // A plain get with docType and cid sent unchanged; the categories come back in the
        // callback typed as a list of MaterialCategoryListInfo.
        HttpParams params = new HttpParams();
        params.put("docType", docType);
        params.put("cid", cid);
        HttpHelper.getInstance().get(HttpApi.GET_MATERIAL_MENU_LIST, params, callBack);
    }

    /**
     * @description 获取图片列表
     */
    public void getImageList(String cid, String treeId, String name, int pageNo, ResCallBack<BaseBean<BookPagingBean>> callBack) {
        // Paged query. pageNo goes out as the caller's int and this class keeps no page counter,
        // so the caller must pass the next value itself on each call.
        HttpParams params = new HttpParams();
        params.put("cid", cid);
        params.put("treeId", treeId);
        params.put("name", name);
        params.put("pageNo", pageNo);
        HttpHelper.getInstance().get(HttpApi.GET_IMAGE_LIST, params, callBack);
    }

    /**
     * @description 图片批量入库
     */
    public void addBatchPicture(long cid, int treeId, List<BatchPicture> list, ResCallBack<BaseBean> callBack) {
        // Here cid and treeId arrive as long and int, while the list queries take them as strings.
        // The whole BatchPicture list travels in one request under the key list.
        ParamsBean params = new ParamsBean();
        params.add("cid", cid); //公司id
        params.add("treeId", treeId); //目录id
        params.add("list", list);//上传文件对象
        HttpHelper.getInstance().post(HttpApi.ADD_BATCH_IMG, params, callBack);
    }

    /**
     * @description 图片批量移动
     */
    public void batchMovePicture(long cid, String moveTreeId, List<String> ids, ResCallBack<BaseBean> callBack) {
        ParamsBean params = new ParamsBean();
        params.add("cid", cid); //公司id
        params.add("moveTreeId", moveTreeId); //移动的目标文件夹
        // The key is spelled Ids with a capital I, the same spelling the delete calls use, and the
        // server receives that exact key.
        params.add("Ids", ids);
        HttpHelper.getInstance().post(HttpApi.BATCH_MOVE_IMG, params, callBack);
    }

    /**
     * @description 图片批量删除
     */
    public void batchDelPicture(List<String> ids, ResCallBack<BaseBean> callBack) {
        ParamsBean params = new ParamsBean();
        // The company id is read from LoginManager at call time rather than passed in, so the
        // chain through user info and current company must be non-null when this runs.
        params.add("cid", LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getCid()); //公司id
        params.add("Ids", ids);
        HttpHelper.getInstance().post(HttpApi.BATCH_DEL_IMG, params, callBack);
    }

    /**
     * @description  图片重命名
     */
    public void renamePicture(String id, String name, ResCallBack<BaseBean> callBack) {
        ParamsBean params = new ParamsBean();
        params.add("cid", LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getCid()); //公司id
        // Only the single item named by Id is renamed, and cid goes with it from the logged-in
        // company.
        params.add("Id", id);
        params.add("name", name);
        HttpHelper.getInstance().post(HttpApi.RENAME_IMG, params, callBack);
    }

    /**
     * @description 获取书籍列表
     */
    public void getBookList(String cid, String treeId, String name, int pageNo, ResCallBack<BaseBean<BookPagingBean>> callBack) {
        // Same parameter shape as getImageList, sent to the book list endpoint instead.
        HttpParams params = new HttpParams();
        params.put("cid", cid);
        params.put("treeId", treeId);
        params.put("name", name);
        params.put("pageNo", pageNo);
        HttpHelper.getInstance().get(HttpApi.GET_BOOK_LIST, params, callBack);
    }

    /**
     * @description  批量入库
     */
    public void addBatchBook(long cid, int treeId, List<BatchBook> list, ResCallBack<BaseBean> callBack) {
        // Mirrors addBatchPicture, using BatchBook entries and the book endpoint.
        ParamsBean params = new ParamsBean();
        params.add("cid", cid); //公司id
        params.add("treeId", treeId); //目录id
        params.add("list", list);//上传文件对象
        HttpHelper.getInstance().post(HttpApi.ADD_BATCH_BOOK, params, callBack);
    }

    /**
     * @description  批量移动
     */
    public void batchMoveBook(long cid, String moveTreeId, List<String> ids, ResCallBack<BaseBean> callBack) {
        // Mirrors batchMovePicture. moveTreeId is a string here, although addBatchBook takes
        // treeId as an int.
        ParamsBean params = new ParamsBean();
        params.add("cid", cid); //公司id
        params.add("moveTreeId", moveTreeId); //移动的目标文件夹
        params.add("Ids", ids);
        HttpHelper.getInstance().post(HttpApi.BATCH_MOVE_BOOK, params, callBack);
    }

    /**
     * @description  批量删除
     */
    public void batchDelBook(List<String> ids, ResCallBack<BaseBean> callBack) {
        ParamsBean params = new ParamsBean();
        params.add("cid", LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getCid()); //公司id
        params.add("Ids", ids);
        HttpHelper.getInstance().post(HttpApi.BATCH_DEL_BOOK, params, callBack);
    }

    /**
     * @description  重命名
     */
    public void renameBook(String id, String name, ResCallBack<BaseBean> callBack) {
        ParamsBean params = new ParamsBean();
        params.add("cid", LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getCid()); //公司id
        params.add("Id", id);
        params.add("name", name);
        HttpHelper.getInstance().post(HttpApi.RENAME_BOOK, params, callBack);
    }

    /**
     * @description 取子级内容
     */
    public void getBookChildList(String id, String treeId, String name, int pageNo, ResCallBack<BaseBean<BookPagingBean>> callBack) {
        // Unlike getBookList, cid comes from LoginManager and an extra Id names the item whose
        // children are listed; results are still paged by pageNo.
        HttpParams params = new HttpParams();
        params.put("cid", LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getCid());
        params.put("Id", id);
        params.put("treeId", treeId);
        params.put("name", name);
        params.put("pageNo", pageNo);
        HttpHelper.getInstance().get(HttpApi.GET_BOOK_LIST_CHILD, params, callBack);
    }


    /**
     * @description  目录下添加批量
     */
    public void addBatchBookChild(long cid, String id, List<BatchBook> childList, ResCallBack<BaseBean> callBack) {
        // Children are attached under the given Id and sent under the key childList, not list as
        // in addBatchBook.
        ParamsBean params = new ParamsBean();
        params.add("cid", cid); //公司id
        params.add("Id", id); //目录id
        params.add("childList", childList);//上传文件对象
        HttpHelper.getInstance().post(HttpApi.ADD_BATCH_BOOK_CHILD, params, callBack);
    }

    /**
     * @description  目录下批量删除
     */
    public void batchDelBookChild(List<String> ids, ResCallBack<BaseBean> callBack) {
        ParamsBean params = new ParamsBean();
        // Ids is put before cid here, the reverse of batchDelBook, but the same two keys are sent.
        params.add("Ids", ids);
        params.add("cid", LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getCid());
        HttpHelper.getInstance().post(HttpApi.BATCH_DEL_BOOK_CHILD, params, callBack);
    }

    /**
     * @description  重命名
     */
    public void renameBookChild(String id, String name, ResCallBack<BaseBean> callBack) {
        ParamsBean params = new ParamsBean();
        params.add("Id", id);
        params.add("name", name);
        params.add("cid", LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getCid());
        HttpHelper.getInstance().post(HttpApi.RENAME_BOOK_CHILD, params, callBack);
    }

    /**
     * @description  收藏的文件
     */
    public void collectFile(CollectParams params, ResCallBack<BaseBean> callBack) {
        // Copies fields one by one from CollectParams into a fresh ParamsBean and adds cid from
        // the logged-in company, so no other field of CollectParams is sent.
        ParamsBean body = new ParamsBean();
        body.add("cid", LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getCid());
        body.add("businessId", params.getBusinessId()); //业务Id
        body.add("fileType", params.getFileType()); //1-文件夹 2-书籍 3-视频  4-录音  5-图片 6-文件
        body.add("collectFrom", params.getCollectFrom());//0-个人中心 1-语音库 2-图书资源库 3-图片资源库 4-视频资源库  5- 文件资源库
        body.add("outerAddress", params.getOuterAddress());//外链地址，收藏的视频和文件时传递
        HttpHelper.getInstance().post(HttpApi.COLLECT_FILE, body, callBack);
    }

    /**
     * @description 批量收藏的文件
     */
    public void batchCollectFile(List<CollectParams> list, ResCallBack<BaseBean> callBack) {
        ParamsBean params = new ParamsBean();
        params.add("cid", LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getCid());
        // Unlike collectFile, the CollectParams objects are sent whole as collectList, with one
        // request covering all of them.
        params.add("collectList", list);
        HttpHelper.getInstance().post(HttpApi.ADD_BATCH_COLLECT_FILE, params, callBack);
    }

    /**
     * @description 批量取消收藏的文件
     */
    public void cancelBatchCollectFile(List<CollectParams> list, ResCallBack<BaseBean> callBack) {
        ParamsBean params = new ParamsBean();
        // Same body shape as batchCollectFile; only the endpoint called differs.
        params.add("cid", LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getCid());
        params.add("collectList", list);
        HttpHelper.getInstance().post(HttpApi.CANCEL_BATCH_COLLECT_FILE, params, callBack);
    }

    /**
     * @description 文件分享
     */
    public void shareFiles(ShareFileParams params, ResCallBack<BaseBean> callBack) {
        // Flattens ShareFileParams into four keys plus the logged-in cid, so one request covers
        // every file that getFiles returns.
        ParamsBean body = new ParamsBean();
        body.add("cid", LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getCid());
        body.add("type", params.getType());//1-转发给联系人 2-转发到群聊
        body.add("files", params.getFiles());//文件信息
        body.add("target", params.getTarget());//用户/群ID
        body.add("words", params.getWords());//转发时携带的消息
        HttpHelper.getInstance().post(HttpApi.SHARE_FILE, body, callBack);
    }
}
