/*
 * Tests that the launcher screen's buttons start the right activities, that the application sorts
 * the device by memory class, and that the privacy screen manages its dialogs. Button targets are
 * read from the shadow's next started intent. Memory classes are applied by re-running the
 * application's onCreate. The privacy WebView's client callbacks are invoked by hand, since
 * Robolectric fetches no pages.
 */
package dorlanor.newbeardstyle.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import dorlanor.newbeardstyle.photo.editor.app.PhotoEditorApplication;

/**
 * The app's start (its memory group and the launcher's controls) and the privacy policy screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndPrivacyTest {

    /**
     * Each call consumes one started intent, so successive calls on the same activity each see the
     * intent from their own click.
     */
    private static String opens(TapToStartActivity start, int buttonId) {
        start.findViewById(buttonId).performClick();
        return shadowOf(start).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherControlsOpenPickerCreationsAndPrivacy() {
        TapToStartActivity start = Robolectric.buildActivity(TapToStartActivity.class).setup().get();
        // The singleton must be the very application object Robolectric created.
        assertTrue(PhotoEditorApplication.getInstance() == RuntimeEnvironment.getApplication());
        assertEquals("Start", ((TextView) start.findViewById(R.id.btn_start)).getText().toString());
        assertEquals(PhotoPickerActivity.class.getName(), opens(start, R.id.btn_start));
        assertEquals(MyCreationActivity.class.getName(), opens(start, R.id.btn_my_creation));
        assertEquals(Privacy_Policy_activity.class.getName(), opens(start, R.id.btn_privacy));
    }

    /**
     * The shadow's memory class is set before onCreate runs again, so the classification is
     * recomputed on the same application object.
     */
    private static void startWithMemoryClass(int memoryClass) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setMemoryClass(memoryClass);
        app.onCreate();
    }

    @Test
    public void memoryClassSortsTheDeviceIntoLowMiddleOrLarge() {
        // Low applies at 32 but not at 48, and large applies at 64 but not at 48. The boundaries
        // therefore lie in (32, 48] and (48, 64].
        startWithMemoryClass(32);
        assertTrue(PhotoEditorApplication.isLowMeoryDevice());
        assertFalse(PhotoEditorApplication.isLargeMemoryDevice());
        startWithMemoryClass(48);
        assertFalse(PhotoEditorApplication.isLowMeoryDevice());
        assertFalse(PhotoEditorApplication.isLargeMemoryDevice());
        startWithMemoryClass(64);
        assertFalse(PhotoEditorApplication.isLowMeoryDevice());
        assertTrue(PhotoEditorApplication.isLargeMemoryDevice());
    }

    @Test
    public void privacyPolicyShowsProgressUntilLoadedAndAnAlertOnError() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Privacy_Policy_activity.class);
        Privacy_Policy_activity privacy = Robolectric.buildActivity(Privacy_Policy_activity.class, intent).setup().get();
        WebView webView = privacy.findViewById(R.id.webview);
        // Only the requested URL is recorded. Page completion and errors are simulated below.
        assertEquals(DorlaNor_Const.PRIVACY_POLICY, shadowOf(webView).getLastLoadedUrl());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Finishing the page must dismiss the progress dialog shown at launch.
        client.onPageFinished(webView, DorlaNor_Const.PRIVACY_POLICY);
        assertFalse(progress.isShowing());

        // An error must raise an alert whose message is exactly the error description passed in.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "Host not found", DorlaNor_Const.PRIVACY_POLICY);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Host not found", shadowOf(alert).getMessage().toString());
    }
}
