/*
 * Runs the game's activity: each create stores the instance in a static field and shows the
 * agreement dialog with this activity as its listener. A refusal finishes the activity, and each
 * agreement link opens its page in a viewer. The two static methods are the Lua side's entry
 * points: one builds the download-status dialog on the UI thread, and the other passes the answer
 * back on the GL thread. Both read sActivity, so onCreate must have run first.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.miquwquick.gctx.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * The game's activity. It shows the agreement dialog at start, and serves the Lua side's calls
 * through the engine's Java bridge.
 */
public class AppActivity extends Cocos2dxActivity implements PolicyDialog.RuleListener {

    /**
     * The Lua global function that takes the download-status dialog's answer, "no" or "try".
     */
    public static final String DOWNLOAD_STATUS_DLG_CALLBACK = "onDownloadStatusDlgResult";

    /**
     * The most recently created activity, which the static entry points use; nothing here clears
     * it.
     */
    private static AppActivity sActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivity = this;
        PolicyDialog.getInstance().showRuleDialog(this, getString(R.string.policy_text), this);
    }

    @Override
    public void rule(boolean agree) {
        // Agreeing needs nothing here, so only a refusal acts.
        if (!agree) {
            finish();
        }
    }

    @Override
    public void userAgreement() {
        openUrl(R.string.user_agreement_url);
    }

    @Override
    public void privacyAgreement() {
        openUrl(R.string.privacy_policy_url);
    }

    private void openUrl(int urlId) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(urlId))));
    }

    /**
     * Called by the Lua side: shows the download-status dialog.
     */
    public static void showDownloadStatusDlg(final String content, final String okStr, final String exitStr, final boolean isLock,
                                             final boolean isHaveView, final String bgPath, final String configPath) {
        // Android requires a dialog's window to be built on the UI thread, so the work is posted
        // there.
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new DialogUtils(sActivity, content, okStr, exitStr, isLock, isHaveView, bgPath, configPath).show();
            }
        });
    }

    /**
     * Hands the download-status dialog's answer to the Lua side.
     */
    public static void callNativeShowDownloadStatusDlg(final String res) {
        // In the engine, Lua runs on the GL thread, so the answer is handed over there.
        sActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(DOWNLOAD_STATUS_DLG_CALLBACK, res);
            }
        });
    }
}
