/*
 * Drives the agreement dialog through a real launch of AppActivity under Robolectric, reaching the
 * dialog through ShadowDialog.getLatestDialog and its views by id. It checks that agreeing stores
 * the choice, so the next launch makes no dialog. It checks that cancelling stores nothing and
 * finishes the activity. It also checks that the two bracketed titles become coloured links to
 * their URLs.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.miquwquick.gctx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AgreementDialogTest {

    /**
     * setup() runs create through resume, so onCreate has shown the dialog before this returns.
     */
    private AppActivity launch() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static TextView view(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void okIsStoredAndTheNextLaunchShowsNoDialog() {
        AppActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.policy_text), view(dialog, R.id.tv_xh_text).getText().toString());

        view(dialog, R.id.tv_xh_ok).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PolicyDialog.getInstance().hasShowRule(activity));
        assertFalse(activity.isFinishing());

        launch();
        // The latest dialog is still the first one, so the second launch made no dialog once
        // agreement was stored.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void cancelStoresNothingAndClosesTheGame() {
        AppActivity activity = launch();
        view(ShadowDialog.getLatestDialog(), R.id.tv_xh_cancel).performClick();
        assertFalse(PolicyDialog.getInstance().hasShowRule(activity));
        // Cancelling reaches rule(false), which calls finish.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachLinkOpensItsPageInTheLinkColour() {
        AppActivity activity = launch();
        TextView text = view(ShadowDialog.getLatestDialog(), R.id.tv_xh_text);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals("《用户协议》", spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", spanned.subSequence(spanned.getSpanStart(links[1]), spanned.getSpanEnd(links[1])).toString());

        // getNextStartedActivity removes the intent it returns, so each check sees only the intent
        // from its own click.
        links[0].onClick(text);
        assertEquals(activity.getString(R.string.user_agreement_url), shadowOf(activity).getNextStartedActivity().getDataString());
        links[1].onClick(text);
        assertEquals(activity.getString(R.string.privacy_policy_url), shadowOf(activity).getNextStartedActivity().getDataString());

        ForegroundColorSpan[] colours = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class);
        assertEquals(2, colours.length);
        for (ForegroundColorSpan colour : colours) {
            // Both links take their colour from the xh_policy_link resource.
            assertEquals(activity.getResources().getColor(R.color.xh_policy_link), colour.getForegroundColor());
        }
    }

    @Test
    public void aTextWithOneLinkGetsOneLink() {
        AppActivity activity = launch();
        // A second call on the same activity with a custom text; the latest dialog is now the one
        // built for this text.
        PolicyDialog.getInstance().showRuleDialog(activity, "阅读《用户协议》后开始", activity);
        Spanned spanned = (Spanned) view(ShadowDialog.getLatestDialog(), R.id.tv_xh_text).getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // In "阅读《用户协议》后开始", the opening bracket is at 2 and the closing one at 7. The span
        // therefore covers 2 to 8, brackets included.
        assertEquals(2, spanned.getSpanStart(links[0]));
        assertEquals(8, spanned.getSpanEnd(links[0]));
    }
}
