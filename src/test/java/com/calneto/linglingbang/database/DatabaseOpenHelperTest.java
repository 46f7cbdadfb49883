/*
 * Opens a database file through DatabaseOpenHelper under Robolectric, builds a greenDAO session
 * over its writable database, and checks that two DAOs write rows and read them back. Log rows are
 * filtered by level. Postcard items are read back ordered by index, not by the order they were
 * inserted.
 */
package com.calneto.linglingbang.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.calneto.linglingbang.greendao.DaoMaster;
import com.calneto.linglingbang.greendao.DaoSession;
import com.calneto.linglingbang.greendao.LogInfoAttributeDao;
import com.calneto.linglingbang.greendao.PostCardItemDao;
import com.calneto.linglingbang.model.log.LogInfoAttribute;
import com.calneto.linglingbang.model.postcard.PostCardItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseOpenHelperTest {

    @Test
    public void daosStoreAndReadRows() {
        DatabaseOpenHelper helper = new DatabaseOpenHelper(RuntimeEnvironment.getApplication(), "test.db");
        DaoSession session = new DaoMaster(helper.getWritableDatabase()).createSession();

        LogInfoAttributeDao logDao = session.getLogInfoAttributeDao();
        // The two log rows differ in level and in every other field. The query for "error" can
        // match only this row, so the checks below read its request parameter and date.
        logDao.insert(new LogInfoAttribute(null, 1, "error", "url", "a=1", "{}", 1000L, null));
        logDao.insert(new LogInfoAttribute(null, 1, "debug", "url2", "", "", 2000L, "info"));
        List<LogInfoAttribute> errors = logDao.queryBuilder()
                .where(LogInfoAttributeDao.Properties.LOG_LEVEL.eq("error")).list();
        assertEquals(1, errors.size());
        assertEquals("a=1", errors.get(0).getRequestParam());
        assertEquals(1000L, errors.get(0).getClientRecordDate());

        PostCardItemDao itemDao = session.getPostCardItemDao();
        PostCardItem second = new PostCardItem();
        second.setType(4);
        second.setIndex(1);
        second.setImg("b.jpg");
        PostCardItem first = new PostCardItem();
        first.setType(4);
        first.setIndex(0);
        first.setText("正文");
        // The index-1 item goes in before the index-0 item. The list can come back with the text
        // first only because orderAsc sorts on index rather than on insertion order.
        itemDao.insert(second);
        itemDao.insert(first);
        // detachAll empties the DAO's identity scope. The query then builds new entities from the
        // stored rows instead of handing back the objects still cached from the inserts, so the
        // checks below read what was written.
        itemDao.detachAll();
        List<PostCardItem> draft = itemDao.queryBuilder().where(PostCardItemDao.Properties.type.eq(4))
                .orderAsc(PostCardItemDao.Properties.index).list();
        assertEquals("正文", draft.get(0).getText());
        assertEquals("b.jpg", draft.get(1).getImg());
    }
}
