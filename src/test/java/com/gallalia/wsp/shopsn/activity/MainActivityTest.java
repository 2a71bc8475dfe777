package com.gallalia.wsp.shopsn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gallalia.wsp.shopsn.Net;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.fragment.main.Home;
import com.gallalia.wsp.shopsn.fragment.main.SortFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = ShopServer.launch();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void opensOnTheHomeTabFilledFromTheShop() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.framelayout) instanceof Home);
        assertTrue(main.findViewById(R.id.one_tv).isSelected());
        RecyclerView sections = main.findViewById(R.id.home_latest_promotions_rlv);
        Net.await(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() > 0);
    }

    @Test
    public void theCategoryTabListsTheTopCategories() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.two_ll).performClick();
        assertTrue(main.findViewById(R.id.two_tv).isSelected());
        Net.await(() -> {
            RecyclerView left = main.findViewById(R.id.sort_left_recyclerview);
            return left != null && left.getAdapter() != null && left.getAdapter().getItemCount() == 5;
        });
        assertTrue(main.getFragmentManager().findFragmentById(R.id.framelayout) instanceof SortFragment);
    }
}
