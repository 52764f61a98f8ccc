/*
 * Checks MainActivity's consent gate and the two policy pages. Each test builds MainActivity in a
 * fresh process, and with no stored consent it shows a non-cancelable dialog. Agreeing stores the
 * flag in SpUtil and starts GameActivity. Disagreeing shows a toast and ends the process one
 * second later. The link in the dialog's text opens PolicyActivity.
 */
package com.vellaren.adplugin;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.vellaren.adplugin.PluginFixture.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.vellaren.adplugin.config.StorageKey;
import com.vellaren.adplugin.policy.PolicyActivity;
import com.vellaren.adplugin.policy.PolicyView;
import com.vellaren.adplugin.util.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PolicyGateTest {
    private MainActivity main;
    private AlertDialog dialog;

    @Before
    public void launch() throws Exception {
        PluginFixture.newProcess();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The latest dialog is the consent dialog that MainActivity showed during setup.
        dialog = ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(int button) {
        dialog.getButton(button).performClick();
        // Runs whatever the button's handler posted before the test looks at its effects.
        idle(Duration.ZERO);
    }

    @Test
    public void withoutConsentTheDialogAsksAndNothingStarts() {
        assertTrue(dialog.isShowing());
        assertEquals("隐私协议说明", shadowOf(dialog).getTitle());
        assertEquals("同意并继续", dialog.getButton(BUTTON_POSITIVE).getText());
        assertEquals("不同意", dialog.getButton(BUTTON_NEGATIVE).getText());
        // Not cancelable, so Back cannot dismiss the gate without a choice.
        assertFalse(shadowOf(dialog).isCancelable());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void agreeStoresConsentStartsTheGameAndTheNextLaunchSkipsTheDialog() {
        click(BUTTON_POSITIVE);
        assertTrue(SpUtil.getInstance().getBoolean(StorageKey.policy, false));
        assertEquals(GameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        // A second launch in the same process finds the stored consent, so no new dialog appears
        // and the latest is still the first. GameActivity then starts at once.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(GameActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        assertTrue(next.isFinishing());
    }

    @Test
    public void disagreeToastsThenEndsTheProcessOneSecondLater() {
        click(BUTTON_NEGATIVE);
        assertEquals("游戏退出", ShadowToast.getTextOfLatestToast());
        // The process is not killed within 900 ms but is within the next 100 ms, so the delay is
        // one second of looper time.
        assertFalse(PluginFixture.killedWithin(Duration.ofMillis(900)));
        assertTrue(PluginFixture.killedWithin(Duration.ofMillis(100)));
        // Refusing stores nothing, so a later launch asks again.
        assertFalse(SpUtil.getInstance().getBoolean(StorageKey.policy, false));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void policyLinkOpensPolicyActivityWhichLoadsItsUrlUntilBack() {
        TextView text = (TextView) shadowOf(dialog).getView();
        Spanned spanned = (Spanned) text.getText();
        // The first clickable span in the dialog's text is the policy link.
        ClickableSpan link = spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0];
        assertEquals("<<用户隐私保护协议>>", spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString());
        // Clicking the span starts PolicyActivity from MainActivity; the test then builds that
        // activity from the recorded intent.
        link.onClick(text);

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PolicyActivity.class.getName(), started.getComponent().getClassName());
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, started).setup().get();
        WebView web = PluginFixture.find(policy.getWindow().getDecorView(), WebView.class);
        // The WebView is found by type in the decor view, unlike PolicyView's, which is looked up
        // by its layout id.
        assertEquals("https://policy.example/index.html", shadowOf(web).getLastLoadedUrl());
        policy.onBackPressed();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void policyViewLoadsItsUrlInTheLayoutsWebViewUntilBack() {
        PolicyView policy = Robolectric.buildActivity(PolicyView.class).setup().get();
        WebView web = policy.findViewById(R.id.idWebView);
        assertEquals("http://policy.example:8887/", shadowOf(web).getLastLoadedUrl());
        policy.onBackPressed();
        assertTrue(policy.isFinishing());
    }
}
