/*
 * Runs jobs one at a time per integer type, in posting order, while jobs of different types run
 * independently. Each posted job gets the shared map of per-type queues, and a job must call
 * onJobFinish when its work ends so the next queued job of its type starts.
 */
package com.meltezo.jwwordscramble.util;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SynchronousJobQuery {
    /**
     * Each list holds pending jobs of one type; its first element is the job that is running.
     */
    private Map<Integer, List<Job>> queues;

    public SynchronousJobQuery() {
        queues = new HashMap<Integer, List<Job>>();
    }

    public void post(Job job) {
        List<Job> jobs = queues.get(job.getType());

        if (jobs == null) {
            jobs = new LinkedList<Job>();
            queues.put(job.getType(), jobs);
        }

        jobs.add(job);

        job.setQueues(queues);

        // Run right away only when no other job of this type is pending
        if (jobs.size() == 1) {
            job.perform();
        }
    }

    public static abstract class Job {
        private Map<Integer, List<Job>> queues;

        /**
         * Relies on the map handed over by post, so calling it on a job that was never posted
         * throws a NullPointerException.
         */
        public final void onJobFinish() {
            List<Job> jobs = queues.get(getType());

            jobs.remove(this);

            // Start the next queued job of the same type
            if (!jobs.isEmpty()) {
                Job job = jobs.get(0);
                job.perform();
            }
        }

        void setQueues(Map<Integer, List<Job>> queues) {
            this.queues = queues;
        }

        public abstract int getType();
        public abstract void perform();
    }
}
