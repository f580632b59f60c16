/*
 * Collects runnables tagged with a thread type and, in a single runTasks call, drains them in
 * insertion order onto one single-thread executor. Main-thread entries are handed to a main-looper
 * Handler from inside that executor, so they are posted only after every earlier entry has
 * finished. The manager is one-shot: runTasks may be called once, and release stops the loop and
 * discards pending work.
 */
package com.app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 任务执行管理，在需要按顺序执行的任务的时候使用
 */
public class TaskManager {


    public enum ThreadType{
        CHILD_THREAD,MAIN_THREAD,
    }

    public class TaskEntry{
        public Runnable runnable;
        public ThreadType threadType;
    }

    public LinkedList<TaskEntry>taskQueue;
    public Handler mainHandler;
    public ExecutorService childExecutor;
    public boolean started=false;
    public boolean stopped;

    public TaskManager() {
        mainHandler=new Handler(Looper.getMainLooper());
        taskQueue=new LinkedList<>();
        // A single thread runs one submitted task at a time in submission order, which gives the
        // sequencing.
        childExecutor= Executors.newSingleThreadExecutor();
    }

    public TaskManager addTask(Runnable runnable){
        return addTask(runnable,ThreadType.CHILD_THREAD);
    }

    public TaskManager addTask(Runnable runnable,ThreadType threadType){
        TaskEntry taskEntry=new TaskEntry();
        taskEntry.runnable=runnable;
        taskEntry.threadType=threadType;
        taskQueue.add(taskEntry);
        // Returns this for chaining; entries added after runTasks has drained the queue are never
        // run.
        return this;
    }

    /**
     * 按线程类型分发所有任务，只能调用一次
     */
    public void runTasks(){
        // A second call throws, because the executor is shut down at the end of the first run.
        if(started){
            throw new IllegalStateException("This object cannot repeated use,please renew");
        }
        started=true;
        while (!stopped){
            // The loop ends when the queue is empty or when release has set stopped.
            TaskEntry taskEntry=taskQueue.pollFirst();
            if(taskEntry==null){
                break;
            }
            if(taskEntry.threadType==ThreadType.CHILD_THREAD){
                childExecutor.execute(taskEntry.runnable);
            }
            else {
                // 主线程任务排在子线程队列里，等前面的子线程任务做完再发出
                final Handler handler = mainHandler;
                final Runnable runnable = taskEntry.runnable;
                // Only the posting waits for earlier child tasks; the following child task can
                // start while this runnable is still queued or running on the main thread.
                childExecutor.execute(() -> handler.post(runnable));
            }
        }
        // let the queued tasks finish instead of cancelling them
        if(childExecutor!=null){
            childExecutor.shutdown();
        }
    }

    public void release(){
        stopped=true;
        // shutdownNow interrupts the running task and drops queued ones, and removing the
        // Handler's callbacks cancels main-thread runnables already posted but not yet run.
        childExecutor.shutdownNow();
        childExecutor=null;
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler=null;
    }

}
