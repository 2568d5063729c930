// Engine stand-in: the Lua game engine's Java bridge is not rebuilt here. There is no Lua side,
// so a call of a Lua global function is logged as function(value), where it can be seen.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    /**
     * The cocos2d-x bridge makes this a native call that runs the Lua function and returns an int;
     * this stub only logs and returns nothing.
     */
    public static void callLuaGlobalFunctionWithString(String function, String value) {
        Log.d("Cocos2dxLuaJavaBridge", function + "(" + value + ")");
    }
}
