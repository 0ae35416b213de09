// Stand-in for the analytics SDK internal sdk.base.ContextTask: reloads the context, then runs the task.
package com.renvozo.library.analytics.sdk.base;

import com.renvozo.library.analytics.sdk.core.TeemoContext;

public class ContextTask implements Runnable {
    private final TeemoContext context;
    private final Runnable task;

    public ContextTask(TeemoContext context, Runnable task) {
        this.context = context;
        this.task = task;
    }

    @Override
    public void run() {
        context.reload();
        task.run();
    }
}
