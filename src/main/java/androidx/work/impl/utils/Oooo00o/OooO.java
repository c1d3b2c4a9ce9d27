package androidx.work.impl.utils.Oooo00o;

import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.utils.SerialExecutor;

import java.util.concurrent.Executor;

/**
 * An implementation of a {@link OooO0o_2} that has 2 built-in executors - one that
 * executes on the background thread, the other on the main thread.
 */
public class OooO implements OooO0o_2 {

    private final Handler OooO0O0 = new Handler(Looper.getMainLooper());
    private final Executor OooO0OO = new Executor() {
        @Override
        public void execute(Runnable command) {
            OooO0Oo(command);
        }
    };
    private final SerialExecutor OooO00o;

    public OooO(Executor backgroundExecutor) {
        OooO00o = new SerialExecutor(backgroundExecutor);
    }

    @Override
    public Executor OooO00o() {
        return OooO0OO;
    }

    @Override
    public void OooO0O0(Runnable command) {
        OooO00o.execute(command);
    }

    @Override
    public SerialExecutor OooO0OO() {
        return OooO00o;
    }

    /**
     * Posts the {@link Runnable} to the main thread.
     */
    public void OooO0Oo(Runnable runnable) {
        OooO0O0.post(runnable);
    }
}
