// Engine stand-in: the Lua game engine's activity is not rebuilt here. This plain Activity only
// lets the project's code run; it has no GL view and no GL thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    /**
     * There is no GL thread here, so the task runs on the UI thread.
     */
    public void runOnGLThread(Runnable runnable) {
        // In cocos2d-x, runOnGLThread queues the task on the GL surface view's render thread
        // instead.
        runOnUiThread(runnable);
    }
}
