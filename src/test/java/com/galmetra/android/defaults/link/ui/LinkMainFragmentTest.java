/*
 * Checks that the contacts avatar grid in LinkMainFragment sizes itself by the number of contacts.
 * check fills a list with empty contacts and attaches the fragment to a plain activity. It then
 * compares the grid's span count, item count, layout height and top margin with dimension
 * resources.
 */
package com.galmetra.android.defaults.link.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.EimContacts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LinkMainFragmentTest {

    private static void check(int contacts, int columns, int height, int topMargin) {
        List<EimContacts> list = new ArrayList<>();
        for (int i = 0; i < contacts; i++) list.add(new EimContacts());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinkMainFragment fragment = new LinkMainFragment();
        fragment.setContacts(list);
        // commitNow attaches the fragment at once, so getView is ready on the next line.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView grid = fragment.getView().findViewById(R.id.link_contacts_avatar);
        assertEquals(columns, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(contacts, grid.getAdapter().getItemCount());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) grid.getLayoutParams();
        assertEquals(host.getResources().getDimensionPixelSize(height), params.height);
        assertEquals(host.getResources().getDimensionPixelSize(topMargin), params.topMargin);
    }

    @Test
    public void gridBySizeOfContacts() {
        // Five contacts give ten columns, 120dp high and 50dp down; six switch to six columns,
        // 200dp high and 30dp down.
        check(5, 10, R.dimen.mc_dp_120, R.dimen.mc_dp_50);
        check(6, 6, R.dimen.mc_dp_200, R.dimen.mc_dp_30);
    }
}
