package com.easy.course.net.sqlite;

import android.content.Context;

import com.easy.course.GAPP;
import com.easy.course.common.db.DBOpenHelper;
import com.easy.course.entity.MessagePrint;
import com.easy.course.greendao.DaoMaster;
import com.easy.course.greendao.DaoSession;
import com.easy.course.greendao.MessagePrintDao;

import java.util.List;

/**
 * The message log kept in the local database (table MESSAGE_PRINT): every message that reaches
 * the app is written here and MsgPrintAc lists them, oldest first.
 */
public class LocalMessagePrint {
    public static final String DB_NAME = "easy_course.db";

    private static LocalMessagePrint instance;
    private final Context context;
    private final MessagePrintDao messagePrintDao;

    private LocalMessagePrint(Context context) {
        this.context = context;
        DBOpenHelper helper = new DBOpenHelper(context, DB_NAME);
        DaoSession daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        messagePrintDao = daoSession.getMessagePrintDao();
    }

    /**
     * The log of the running application (made again when the application object changed).
     */
    public static synchronized LocalMessagePrint getInstance() {
        if (instance == null || instance.context != GAPP.instance()) {
            instance = new LocalMessagePrint(GAPP.instance());
        }
        return instance;
    }

    /**
     * Stores one line of the log and returns its row id.
     */
    public long saveMessage(String msg) {
        return messagePrintDao.insert(new MessagePrint(null, msg));
    }

    public List<MessagePrint> getMessageAll() {
        return messagePrintDao.queryBuilder().orderAsc(MessagePrintDao.Properties.Id).list();
    }

    public void deleteMessageAll() {
        messagePrintDao.deleteAll();
    }
}
