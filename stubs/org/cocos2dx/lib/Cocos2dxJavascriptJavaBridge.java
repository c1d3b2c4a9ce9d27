package org.cocos2dx.lib;

/**
 * Stand-in for the Cocos2d-x engine's JS bridge, which is not served. There is no JS VM here:
 * each script the app sends to the game is printed, one line each.
 */
public class Cocos2dxJavascriptJavaBridge {

    public static int evalString(String value) {
        System.out.println("[to game] " + value);
        return 0;
    }
}
