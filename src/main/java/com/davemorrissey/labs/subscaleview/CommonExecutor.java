/*
 * Builds thread pools whose worker threads are named after the code that asked for the pool. Each
 * getExecutor overload fills in one default and delegates to the next, ending in the six-argument
 * form: a bounded ArrayBlockingQueue sized from a task count, a 30-second keep-alive, and
 * discard-oldest rejection. The last form creates a MyThreadPoolExecutor, lets idle core threads
 * expire, and records a name taken from the caller. beforeExecute then applies that name to the
 * worker thread before each task.
 */
package com.davemorrissey.labs.subscaleview;

import android.text.TextUtils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CommonExecutor {

    /**
     * One shared DiscardOldestPolicy serves every pool built without its own handler. When the
     * queue is full and no thread can be added, it drops the oldest queued task and retries the
     * new one.
     */
    private static final ThreadPoolExecutor.DiscardOldestPolicy discardOldestPolicy = new ThreadPoolExecutor.DiscardOldestPolicy();

    public static Executor getExecutor(int coreSize, int maximumSize, int taskSize) {
        // The queue capacity is fixed at taskSize, which must be at least 1 or ArrayBlockingQueue
        // throws IllegalArgumentException.
        return getExecutor(coreSize, maximumSize, new ArrayBlockingQueue<Runnable>(taskSize));
    }

    public static Executor getExecutor(int coreSize, int maximumSize, BlockingQueue<Runnable> linkedBlockingQueue) {
        return getExecutor(coreSize, maximumSize, 30, TimeUnit.SECONDS, linkedBlockingQueue);
    }

    public static Executor getExecutor(int coreSize, int maximumSize, long survivedTimeMill, TimeUnit timeUnit, BlockingQueue<Runnable> linkedBlockingQueue) {
        return getExecutor(coreSize, maximumSize, survivedTimeMill, timeUnit, linkedBlockingQueue, discardOldestPolicy);
    }

    public static Executor getExecutor(int coreSize, int maximumSize, long survivedTimeMill, TimeUnit timeUnit, BlockingQueue<Runnable> linkedBlockingQueue, RejectedExecutionHandler defaultHandler) {
        MyThreadPoolExecutor myThreadPoolExecutor = new MyThreadPoolExecutor(coreSize, maximumSize, survivedTimeMill, timeUnit, linkedBlockingQueue, defaultHandler);
        myThreadPoolExecutor.allowCoreThreadTimeOut(true); // 设置consize线程数量也会自动结束
        StackTraceElement[] temp = Thread.currentThread().getStackTrace();
        if (temp != null) {
            String curClassName = CommonExecutor.class.getName();
            for (int i = 2; i < temp.length; i++) {
                StackTraceElement tempElement = temp[i];
                String className = tempElement.getClassName();
                if (!TextUtils.equals(className, curClassName)) {
                    myThreadPoolExecutor.setThreadName(className + "_" + tempElement.getLineNumber());
                    break;
                }
            }
        }
        return myThreadPoolExecutor;
    }

    public static class MyThreadPoolExecutor extends ThreadPoolExecutor {
        private String threadName;

        @Override
        public void beforeExecute(Thread t, Runnable r) {
            // Every worker of one pool gets the same name; with no recorded name, the thread keeps
            // the name its factory gave it.
            if (!TextUtils.isEmpty(threadName)) {
                t.setName(threadName);
            }
            super.beforeExecute(t, r);
        }

        public void setThreadName(String name) {
            threadName = name;
        }

        public MyThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
        }

        public MyThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        }

        public MyThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
        }

        public MyThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        }
    }
}
