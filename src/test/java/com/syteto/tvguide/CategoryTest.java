/*
 * Walks the category screen. Its four rows and header are checked, a tapped category opens that
 * category's channels in ViewAllVideosFragment, the grid button switches the list's layout manager
 * back and forth, and the toolbar's back arrow returns home. A second test edits the server's data
 * so that a category has no channels, then checks that the empty message survives a rotation in
 * grid mode.
 */
package com.syteto.tvguide;

import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.syteto.tvguide.fragment.HomeVideoListFragment;
import com.syteto.tvguide.fragment.VideoCategoryFragment;
import com.syteto.tvguide.fragment.ViewAllVideosFragment;

import org.json.JSONArray;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CategoryTest extends AppTest {

    @Test
    public void categoryListLeadsToTheChannelsOfACategoryAndBackHome() throws Exception {
        MainActivity main = startApp();
        main.findViewById(R.id.category_list_btn).performClick();
        waitFor(() -> screen(main) instanceof VideoCategoryFragment
                && rows(main, R.id.video_category_recyclerview).size() == 4);
        assertEquals("[Ulusal, Haber, Spor, Çocuk]", rows(main, R.id.video_category_recyclerview).toString());
        assertEquals("Kategoriler", MainActivity.headerTitle.getText().toString());

        // tap sends real touch events through the list's touch handling rather than calling
        // performClick. Position 3 is the fourth row, Çocuk.
        tap(main.findViewById(R.id.video_category_recyclerview), 3);
        waitFor(() -> screen(main) instanceof ViewAllVideosFragment && !rows(main, R.id.view_all_recycler).isEmpty());
        assertEquals("[Minik Ekran, Masal Kanal]", rows(main, R.id.view_all_recycler).toString());
        assertEquals("Çocuk", MainActivity.headerTitle.getText().toString());

        RecyclerView list = main.findViewById(R.id.view_all_recycler);
        assertTrue(list.getLayoutManager() instanceof LinearLayoutManager);
        // Each click swaps the layout manager on the same RecyclerView instance, so the list
        // fetched once shows both switches.
        main.findViewById(R.id.grid_button).performClick();
        assertTrue(list.getLayoutManager() instanceof StaggeredGridLayoutManager);
        main.findViewById(R.id.grid_button).performClick();
        assertTrue(list.getLayoutManager() instanceof LinearLayoutManager);

        clickNavigation(MainActivity.toolbar);
        waitFor(() -> screen(main) instanceof HomeVideoListFragment);
        assertEquals("TV Rehberi", MainActivity.headerTitle.getText().toString());
        assertEquals("", MainActivity.currentFragmentName);
    }

    @Test
    public void emptyCategoryInGridModeSurvivesARotation() throws Exception {
        // The data is changed before startApp, so no request ever returns a channel with category
        // "4". The tapped fourth category is then expected to show error_text instead of rows.
        JSONArray channels = server.data.getJSONArray("channels");
        for (int i = 0; i < channels.length(); i++)
            if (channels.getJSONObject(i).getString("category").equals("4")) channels.getJSONObject(i).put("category", "9");
        // setUp resets this to list_view, so grid mode has to be set here, before the fragment is
        // created.
        ViewAllVideosFragment.viewMode = "grid_view";
        MainActivity main = startApp();
        main.findViewById(R.id.category_list_btn).performClick();
        waitFor(() -> rows(main, R.id.video_category_recyclerview).size() == 4);
        tap(main.findViewById(R.id.video_category_recyclerview), 3);
        waitFor(() -> screen(main) instanceof ViewAllVideosFragment && main.findViewById(R.id.error_text).getVisibility() == View.VISIBLE);

        Configuration landscape = new Configuration(main.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // onConfigurationChanged is called directly with a landscape copy of the configuration,
        // and the message must still read the same afterwards.
        main.onConfigurationChanged(landscape);
        assertEquals("Kayıt bulunamadı", ((TextView) main.findViewById(R.id.error_text)).getText().toString());
    }
}
