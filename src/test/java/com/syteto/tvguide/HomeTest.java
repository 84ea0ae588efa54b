/*
 * Checks the home list. A pull-to-refresh fetches the rows again and shows changed server data,
 * and a row's view-all link opens that category's channels with its name as the header.
 */
package com.syteto.tvguide;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syteto.tvguide.fragment.ViewAllVideosFragment;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

public class HomeTest extends AppTest {

    @Test
    public void pullToRefreshReloadsTheRows() throws Exception {
        MainActivity main = startApp();
        server.data.getJSONArray("categories").getJSONObject(0).getJSONObject("name").put("tr", "Ulusal Kanallar");

        SwipeRefreshLayout refresh = main.findViewById(R.id.pullToRefresh);
        // SwipeRefreshLayout offers no getter for its listener, so the private mListener field is
        // read by reflection and called as a finished pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();

        // texts joins a row's parts with " | ", so the first row now begins with the new category
        // name.
        waitFor(() -> rows(main, R.id.video_list_recycler).get(0).startsWith("Ulusal Kanallar | "));
    }

    @Test
    public void viewAllOfAHomeRowListsThatCategory() throws Exception {
        MainActivity main = startApp();
        openAllVideos(main, 1);

        assertEquals("[Haber Merkezi, Ekonomi Haber, Dünya Haber]", rows(main, R.id.view_all_recycler).toString());
        assertEquals("Haber", MainActivity.headerTitle.getText().toString());
        assertEquals(ViewAllVideosFragment.TAG, MainActivity.currentFragmentName);
    }
}
