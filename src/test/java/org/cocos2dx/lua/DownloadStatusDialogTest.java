/*
 * Tests the download-status dialog through AppActivity's static entry point, after a launch has
 * set the activity that entry point uses. Each test writes a small PNG into a temporary folder as
 * the background and takes the dialog ShadowDialog saw last. It checks the labels and the
 * background, and that each button closes the dialog and records its result. It checks that each
 * button's answer reaches the Lua callback, and that a path containing assets is read from the
 * app's assets. The bridge stub logs each call, so answers are read back from the log.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.miquwquick.gctx.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

// Real decoding, as on a device: a missing asset's null stream decodes to no bitmap.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class DownloadStatusDialogTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String background;

    @Before
    public void launchWithABackground() throws Exception {
        // The launch must come first: showDownloadStatusDlg reads the activity stored by onCreate.
        Robolectric.buildActivity(AppActivity.class).setup();
        background = writePng("bg.png");
    }

    private String writePng(String name) throws Exception {
        File file = new File(folder.getRoot(), name);
        // Creates the parent folder for nested names such as "assets/bg.png"; for "bg.png" it is
        // the temporary root, which already exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 blank bitmap is enough for the decoder to give a non-null bitmap; PNG is
            // lossless, so the quality argument does not matter.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private DialogUtils show(String bgPath) {
        // The test runs on the main thread, so runOnUiThread runs the task at once and the dialog
        // exists on the next line.
        AppActivity.showDownloadStatusDlg("下载失败", "重试", "退出", false, false, bgPath, "config.json");
        return (DialogUtils) ShadowDialog.getLatestDialog();
    }

    private static String text(DialogUtils dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static Bitmap backgroundBitmap(DialogUtils dialog) {
        // Assumes the dialog sets a BitmapDrawable as the window background; a failed decode still
        // leaves one, holding a null bitmap.
        return ((BitmapDrawable) dialog.getWindow().getDecorView().getBackground()).getBitmap();
    }

    private static String lastBridgeCall() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge");
        // Reads the newest entry under the stub's tag; with no entries, get(-1) throws.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void showsTheMessageAndLabelsOverTheBackground() {
        DialogUtils dialog = show(background);
        assertTrue(dialog.isShowing());
        assertEquals("下载失败", text(dialog, R.id.message_tv));
        assertEquals("重试", text(dialog, R.id.chanel_btn));
        assertEquals("退出", text(dialog, R.id.download_btn));
        assertNotNull(backgroundBitmap(dialog));
    }

    private void assertButtonReports(int buttonId, int result, String answer) {
        DialogUtils dialog = show(background);
        dialog.findViewById(buttonId).performClick();
        assertFalse(dialog.isShowing());
        // The okStr button, chanel_btn, gives 1 and "try"; the exitStr button, download_btn, gives
        // 0 and "no".
        assertEquals(result, dialog.getDialogResult());
        assertEquals(AppActivity.DOWNLOAD_STATUS_DLG_CALLBACK + "(" + answer + ")", lastBridgeCall());
    }

    @Test
    public void confirmReportsTryAndExitReportsNo() {
        assertButtonReports(R.id.chanel_btn, 1, "try");
        // The second check opens a new dialog, and lastBridgeCall reads only the newest log entry,
        // so the first answer does not interfere.
        assertButtonReports(R.id.download_btn, 0, "no");
    }

    @Test
    public void aPathHoldingAssetsIsReadFromTheAssetsNotTheFile() throws Exception {
        // The file exists, but no asset "bg.png" does: the dialog opens with no bitmap.
        DialogUtils dialog = show(writePng("assets/bg.png"));
        assertTrue(dialog.isShowing());
        assertNull(backgroundBitmap(dialog));
    }
}
