package com.evmeto.xl.douyutv.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.evmeto.xl.douyutv.componet.main.row.LvOnePageRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The older generation's user-centre sidebar lists its two pages in the navigation grid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserMainHeaderFragmentTest {
    @Test
    public void sidebarListsMyPageAndHistory() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().start().get();
        UserMainHeaderFragment fragment = UserMainHeaderFragment.Companion.newInstance(1);
        List<String> names = new ArrayList<>();
        fragment.setOnMainHeaderRowsObserver(rows -> {
            for (LvOnePageRow row : rows) names.add(row.getCateName());
        });
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();

        assertEquals(List.of("个人中心", "观看历史"), names);
        assertEquals(2, fragment.getMNaviGridLayout().getAdapter().getItemCount());
    }
}
