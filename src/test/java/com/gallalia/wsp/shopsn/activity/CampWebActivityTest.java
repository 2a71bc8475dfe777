/*
 * Checks CampWebActivity, which loads the page named in the camp_webview extra into its WebView.
 * The loaded URL is read from the WebView's shadow, and the activity's WebChromeClient is called
 * directly to see how it answers geolocation prompts.
 */
package com.gallalia.wsp.shopsn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;

import com.gallalia.wsp.shopsn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** CampWeb: an advert's page in the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class CampWebActivityTest {

    private CampWebActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CampWebActivity.class).putExtra("camp_webview", url);
        return Robolectric.buildActivity(CampWebActivity.class, intent).setup().get();
    }

    @Test
    public void anAdvertsPageLoadsWithAWebSchemeAndBackCloses() {
        CampWebActivity page = open("shop.example/topic/10.html");
        assertEquals("http://shop.example/topic/10.html", shadowOf((WebView) page.findViewById(R.id.camp_webview)).getLastLoadedUrl());
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());

        CampWebActivity secure = open("https://shop.example/topic/11.html");
        assertEquals("https://shop.example/topic/11.html", shadowOf((WebView) secure.findViewById(R.id.camp_webview)).getLastLoadedUrl());
        // The back icon and the system back button both finish the page.
        secure.onBackPressed();
        assertTrue(secure.isFinishing());
    }

    @Test
    public void onlyTheAdvertsOwnSiteGetsTheLocationAndOnlyThisOnce() {
        CampWebActivity page = open("shop.example/topic/10.html");
        List<String> answers = new ArrayList<>();
        // Each answer records the origin, whether it is allowed, and whether the decision is
        // retained.
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain);
        for (String origin : new String[]{"http://shop.example/", "http://elsewhere.example/"}) {
            shadowOf((WebView) page.findViewById(R.id.camp_webview)).getWebChromeClient().onGeolocationPermissionsShowPrompt(origin, callback);
        }
        // Only the page's own origin is allowed. Retain is false for both, so the decision is not
        // remembered and the page is asked again next time.
        assertEquals(Arrays.asList("http://shop.example/ true false", "http://elsewhere.example/ false false"), answers);
    }
}
