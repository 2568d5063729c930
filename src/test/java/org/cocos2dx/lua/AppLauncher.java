/*
 * Launches AppActivity through Robolectric's full lifecycle and prints the agreement dialog's text
 * and its two button labels, one per line. It asserts nothing, so it passes whenever the launch
 * and the view lookups succeed.
 */
package org.cocos2dx.lua;

import android.app.Dialog;
import android.widget.TextView;

import com.miquwquick.gctx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android does and prints the texts of the dialog that comes up. Not part of
 * the suite: run it with mvn -B -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() {
        Robolectric.buildActivity(AppActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.tv_xh_text, R.id.tv_xh_ok, R.id.tv_xh_cancel}) {
            System.out.println(((TextView) dialog.findViewById(id)).getText());
        }
    }
}
