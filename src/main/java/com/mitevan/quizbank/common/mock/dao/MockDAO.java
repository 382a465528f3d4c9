/*
 * Reads and writes locally stored mock bookings through ActiveAndroid. The mock id goes in the
 * paper_id column, so every lookup must query that column with a mock id, not a real paper id.
 */
package com.mitevan.quizbank.common.mock.dao;

import com.activeandroid.query.Select;
import com.mitevan.quizbank.model.db.Mock;

/**
 * 本地数据库中已报名的模考，mockId 存在 paper_id 列
 */
public class MockDAO {

    /**
     * Returns the first matching row, or null when this mock was never stored.
     */
    public static Mock findById(int mockId) {
        return new Select()
                .from(Mock.class)
                .where("paper_id = ?", mockId)
                .executeSingle();
    }

    public static void save(int mockId, int date) {
        // Looks up first so saving an existing mock updates its row in place. Calling save twice
        // for the same id leaves one row with the newer date.
        Mock mock = findById(mockId);
        if (mock == null)
            mock = new Mock();
        mock.paper_id = mockId;
        mock.date = date;
        mock.save();
    }
}
