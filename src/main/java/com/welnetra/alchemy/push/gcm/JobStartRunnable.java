/*
 * Worker-thread body for BaseJobService that runs a job and then reports it finished.
 */
package com.welnetra.alchemy.push.gcm;

import android.app.job.JobParameters;
import android.app.job.JobService;

class JobStartRunnable implements Runnable {
    final BaseJobService owner;
    final JobService jobService;
    final JobParameters jobParameters;

    JobStartRunnable(BaseJobService owner, JobService jobService, JobParameters jobParameters) {
        this.owner = owner;
        this.jobService = jobService;
        this.jobParameters = jobParameters;
    }

    @Override
    public void run() {
        // runJob runs synchronously on this thread, so jobFinished is called only after it
        // returns, and false tells the scheduler not to reschedule.
        owner.runJob(jobService, jobParameters);

        // End the JobScheduler job once the work is done
        owner.jobFinished(jobParameters, false);
    }
}
