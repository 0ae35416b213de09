/*
 * Lazily creates shared threading helpers: one pool of worker threads named Wallet.N, a
 * main-thread Handler, and one background HandlerThread whose Handler runs posted work one item at
 * a time. The singleton and the handlers use double-checked creation, and each is made at most
 * once per process.
 */
package com.mitaren.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class ThreadHelper {
    private static volatile ThreadHelper instance;

    /**
     * Counts threads made by the factory and gives each its number, so names are never reused.
     */
    private static volatile int threadCount = 0;

    private static volatile Handler mainHandler;

    private static volatile Handler workHandler;

    /**
     * Started once and never quit here, so it lasts as long as the process.
     */
    private static HandlerThread workThread;

    /**
     * Guards creation of both handlers. The volatile fields let later calls skip the lock.
     */
    private static final ReentrantLock lock = new ReentrantLock();

    private BlockingQueue<Runnable> workQueue;

    private ThreadFactory factory = new ThreadFactory() {
        @Override
        public synchronized Thread newThread(Runnable r) {
            // Names threads "Wallet.1", "Wallet.2", and so on, in creation order; synchronized so
            // that threads made at the same time get distinct numbers.
            threadCount++;
            String threadName = "Wallet." + threadCount;
            Thread mThread = new Thread(r);
            mThread.setName(threadName);
            return mThread;
        }
    };
    private ThreadPool pool;

    {
        workQueue = new LinkedBlockingDeque<>();
        // Five core threads, up to 128, ten-second idle timeout. The queue has no capacity bound,
        // so once five threads are busy new tasks wait in order instead of starting more threads.
        pool = new ThreadPool(5, 128, 10,
                TimeUnit.SECONDS, workQueue, factory);
    }

    /**
     * The pool exists only through this instance, which is created on first getExecutor call.
     */
    private static ThreadHelper getInstance(){
        if(instance == null){
            synchronized (ThreadHelper.class){
                if(instance == null){
                    instance = new ThreadHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 获取Wallet的计算线程
     * @return Wallet的线程池
     */
    public static Executor getExecutor(){
        return getInstance().pool;
    }

    /**
     * 获取主线程的Handler
     * @return 主线程的Handler
     */
    public static Handler getMainHandler(){
        if(mainHandler == null) {
            lock.lock();
            try {
                if(mainHandler == null){
                    // 单例全局保持一个
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            } finally {
                lock.unlock();
            }
        }
        return mainHandler;
    }

    /**
     * 获取工作线程的Handler
     * @return 工作线程的Handler
     */
    public static Handler getWorkHandler(){
        if(workHandler == null) {
            lock.lock();
            try {
                if(workHandler == null) {
                    // 单例全局保持一个
                    workThread = new HandlerThread("work.handler.thread");
                    workThread.start();
                    // getLooper blocks until the thread's looper is ready, so the Handler is never
                    // built without one.
                    workHandler = new Handler(workThread.getLooper());
                }
            } finally {
                lock.unlock();
            }
        }
        return workHandler;
    }
}
