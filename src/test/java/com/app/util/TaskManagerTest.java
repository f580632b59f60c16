/*
 * Checks that TaskManager keeps queue order across threads: a main-thread task added after a slow
 * background task is recorded second.
 */
package com.app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {
    @Test
    public void aMainThreadTaskRunsAfterTheBackgroundTaskBeforeIt() {
        List<String> done = new ArrayList<>();
        new TaskManager().addTask(() -> {
            try {
                // Because of the 200 ms sleep, the main-thread task would finish first if it did
                // not wait for the background one.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Both threads write the list, so each access holds its lock.
            synchronized (done) {
                done.add("background");
            }
        }).addTask(() -> {
            synchronized (done) {
                done.add("main");
            }
        }, TaskManager.ThreadType.MAIN_THREAD).runTasks();
        // Polls until both entries are present before reading the order.
        TestBackend.await(() -> {
            synchronized (done) {
                return done.size() == 2;
            }
        });
        assertEquals("main", done.get(1));
    }
}
