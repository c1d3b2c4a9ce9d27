package androidx.work.impl.utils.Oooo00o;

import androidx.work.impl.utils.SerialExecutor;

import java.util.concurrent.Executor;

/**
 * An executor to execute tasks.
 */

public interface OooO0o_2 {
    /**
     * @return An {@link Executor} running on the main thread.
     */
    Executor OooO00o();

    /**
     * Sets a {@link Runnable} to be executed on the worker thread.
     */
    void OooO0O0(Runnable runnable);

    /**
     * @return The background serializing Executor
     */
    SerialExecutor OooO0OO();
}
