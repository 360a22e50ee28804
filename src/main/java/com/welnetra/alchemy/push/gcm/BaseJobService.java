/*
 * Runs a JobScheduler job off the main thread: onStartJob hands the parameters to a
 * JobStartRunnable on a new thread, which calls the subclass's runJob.
 */
package com.welnetra.alchemy.push.gcm;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.support.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
abstract class BaseJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // Jobs without extras are declined, and returning false tells the scheduler no work is
        // pending.
        if (jobParameters.getExtras() == null)
            return false;

        // Run the job on a separate thread.
        new Thread(new JobStartRunnable(this, this, jobParameters), "OS_JOBSERVICE_BASE").start();

        return true;
    }

    abstract void runJob(JobService service, JobParameters jobParameters);

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return true;
    }
}
