/*
 * Checks that SearchHistoryDao keeps a search key once per type. Saving the same type and key
 * again returns the same row. Counts are kept per type, and deleting one type's history leaves the
 * others in place.
 */
package com.ralsadex.mhs.phone.db;

import static org.junit.Assert.assertEquals;

import com.ralsadex.mhs.phone.db.bean.SearchHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryDaoTest {

    @Test
    public void keyIsKeptOncePerType() {
        SearchHistoryDao dao = new SearchHistoryDao(RuntimeEnvironment.getApplication());
        SearchHistory first = dao.saveSearchHistory("drug", "aspirin");
        dao.saveSearchHistory("drug", "insulin");
        dao.saveSearchHistory("disease", "aspirin");

        // "aspirin" under disease is a separate entry from "aspirin" under drug, so drug holds two
        // keys and disease one.
        assertEquals(first.id, dao.saveSearchHistory("drug", "aspirin").id);
        assertEquals(2, dao.getSearchHistory("drug").size());
        assertEquals(1, dao.getSearchHistory("disease").size());

        dao.deleteSearchHistory("drug");
        assertEquals(0, dao.getSearchHistory("drug").size());
        assertEquals(1, dao.getSearchHistory("disease").size());
    }
}
