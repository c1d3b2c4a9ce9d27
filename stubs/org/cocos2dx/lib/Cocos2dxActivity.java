package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Cocos2d-x engine's activity, which is not served. It gives the game activity
 * the engine's root FrameLayout, the static context and a GL thread that runs queued tasks in
 * order; it renders nothing and runs no script.
 */
public class Cocos2dxActivity extends Activity {

    private static Context sContext;
    private static final ExecutorService GL_THREAD =
            Executors.newSingleThreadExecutor(r -> new Thread(r, "GLThread"));

    protected FrameLayout mFrameLayout;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }

    public void runOnGLThread(Runnable runnable) {
        GL_THREAD.execute(runnable);
    }
}
