/*
 * Keeps up to ten recent search strings, newest first, as one JSON array string stored in the
 * first entry of SearchHistoryStore's list. addSearchHistory reads the current list through
 * getSearchHistory, moves a repeated term to the front instead of duplicating it, trims the list
 * to ten entries and saves the whole list back.
 */
package com.evmeto.xl.douyutv.utils;

import android.text.TextUtils;

import com.evmeto.xl.douyutv.manager.SearchHistoryStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * ====================================================
 * 描    述：SearchHistory
 * ====================================================
 */
public class SearchHistory {

    private static SearchHistoryStore historyStorage = new SearchHistoryStore();


    /**
     * 清除所有搜索历史
     */
    public static boolean clearSearchHistory() {
        historyStorage.clearHistory();
        return true;
    }

    /**
     * 获得本地搜索历史
     */
    public static List<String> getSearchHistory() {
        Gson gson = new Gson();
        List<String> storage = historyStorage.getHistory();
        if (storage == null || storage.size() == 0) {
            // Returns null rather than an empty list when there is no history, the stored entry is
            // empty or the JSON cannot be parsed; callers must check for null.
            return null;
        }
        String historyInfo = storage.get(0);
        if (TextUtils.isEmpty(historyInfo)) {
            return null;
        }
        List<String> history = null;
        try {
            // A TypeToken is needed because List<String> loses its element type at runtime.
            history = gson.fromJson(historyInfo, new TypeToken<List<String>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
        return history;
    }

    /**
     * 保存搜索信息到本地，只保存最近10条
     */
    public static void addSearchHistory(String searchString) {
        //1. 查询本地搜索历史, 放入list中
        Gson gson = new Gson();
        String historyAdded;
        List<String> history = getSearchHistory();
        if (history == null) {
            history = new ArrayList();
            history.add(searchString);
            historyAdded = gson.toJson(history);
            historyStorage.saveHistory(historyAdded);
        } else {
            //2. 去掉重复的一条，把当前搜索放到最前面，最多保留10条
            if (history.contains(searchString)) {
                // remove(Object) drops the first equal entry, and every add passes through this
                // step, so the list holds at most one copy of each term.
                history.remove(searchString);
            }
            history.add(0, searchString);
            if (history.size() > 10) {
                // With 10 stored entries plus the new one the list has 11; subList keeps the
                // newest 10 and drops the oldest.
                historyAdded = gson.toJson(history.subList(0, 10));
            } else {
                historyAdded = gson.toJson(history);
            }
            //3. 将组装好的list中的内容覆盖保存
            historyStorage.saveHistory(historyAdded);
        }
    }
}
