/*
 * Robolectric tests drive a fully set-up MainActivity and its WebView. They check the Crashlytics
 * kit handed to Fabric, the WebView settings and first URL, and then call the WebViewClient
 * callbacks and onBackPressed directly, reading the results from Robolectric shadows. JUnit builds
 * a new JobsTest for each test, so every test gets its own activity.
 */
package com.quadalin.creator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.*;
import com.crashlytics.android.Crashlytics;
import io.fabric.sdk.android.Fabric;
import java.lang.reflect.Proxy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * setup() runs create, start and resume and makes the activity visible, so its views can
     * report isShown.
     */
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    WebView webView = activity.webView;
    ShadowWebView web = shadowOf(webView);
    WebViewClient client = web.getWebViewClient();

    WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {WebResourceRequest.class}, (p, m, a) -> Uri.parse(url));
    }

    @Test
    public void startUp() {
        assertTrue(Fabric.INSTANCE.getKits().get(0) instanceof Crashlytics);
    }

    @Test
    public void mainScreen() {
        assertTrue(activity.findViewById(R.id.fsLogoImageView).isShown());
        WebSettings s = webView.getSettings();
        assertTrue(s.getJavaScriptEnabled() && s.getLoadWithOverviewMode() && s.getUseWideViewPort());
        assertEquals(WebSettings.LOAD_NO_CACHE, s.getCacheMode());
        assertEquals(MainActivity.FS_CREATOR_PROD, web.getLastLoadedUrl());
    }

    @Test
    public void ownSiteLinks() {
        String url = "https://earnings.media-network.example/a";
        assertTrue(client.shouldOverrideUrlLoading(webView, url));
        assertEquals(url, web.getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(webView, request(url + "/b")));
        assertEquals(url + "/b", web.getLastLoadedUrl());
    }

    @Test
    public void otherLinks() {
        // The site's domain appears only in the path and the host is example.org, so both
        // overloads must hand the link to another app.
        String url = "https://example.org/a.media-network.example";
        assertTrue(client.shouldOverrideUrlLoading(webView, url));
        assertTrue(client.shouldOverrideUrlLoading(webView, request(url)));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // getNextStartedActivity returns the started intents in order, one for each override call
        // above, and filterEquals ignores extras.
        assertTrue(intent.filterEquals(shadowOf(activity).getNextStartedActivity()));
        assertTrue(intent.filterEquals(shadowOf(activity).getNextStartedActivity()));
        // From here on, startActivity throws when nothing resolves the intent, so the last call
        // passes only if the client catches that exception.
        shadowOf(activity.getApplication()).checkActivities(true);
        client.shouldOverrideUrlLoading(webView, request(url));
    }

    @Test
    public void loadingIndicator() {
        client.onPageFinished(webView, null);
        assertFalse(activity.findViewById(R.id.fsLogoImageView).isShown());
        assertFalse(activity.progressBar.isShown());
        client.onPageStarted(webView, null, null);
        assertTrue(activity.progressBar.isShown());
    }

    @Test
    public void back() {
        // With history available, back goes back in the WebView instead of finishing the activity.
        web.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        web.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
