/*
 * Runs on the main thread after BaseAdLoader.onResponse has stored a new waterfall. It drops the
 * previous adModel, clears the destroyed flag and calls the subclass's startLoad.
 */
package ad.mediation.core;

/**
 * cl请求成功后重置状态并开始加载
 */
final class LoadStepTask implements Runnable {
    /**
     * Held strongly until the task runs.
     */
    private BaseAdLoader loader;

    LoadStepTask(BaseAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        int increment = BaseAdLoader.cycleCounter + 47;
        int next = increment % 128;
        BaseAdLoader.cycleIndex = next;
        if (loader.adModel != null) {
            loader.adModel = null;
            next += 45;
            BaseAdLoader.cycleCounter = next % 128;
        }
        // Cleared before startLoad so the subclass's reports and callbacks are not dropped.
        loader.destroyed = false;
        loader.startLoad();
    }
}
