/*
 * Job-scheduler fallback for push delivery: BaseJobService runs runJob on a worker thread, which
 * feeds the job's persisted extras to PushBundleProcessor through a PersistableBundleSource.
 */
package com.welnetra.alchemy.push.gcm;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.support.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
public class GcmIntentJobService extends BaseJobService {
    @Override
    void runJob(JobService service, JobParameters jobParameters) {
        PushBundleProcessor.processBundle(getApplication(), new PersistableBundleSource(
                jobParameters.getExtras()));
    }
}
