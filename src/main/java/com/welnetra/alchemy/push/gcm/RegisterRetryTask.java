/*
 * Retries client.tryRegister up to MAX_RETRIES times and stops at the first success.
 */
package com.welnetra.alchemy.push.gcm;

class RegisterRetryTask implements Runnable {
    final BaseGcmClient client;
    final String registrationId;

    RegisterRetryTask(BaseGcmClient client, String registrationId) {
        this.client = client;
        this.registrationId = registrationId;
    }

    @Override
    public void run() {
        for (int retry = 0; retry < BaseGcmClient.MAX_RETRIES; retry++) {
            if (client.tryRegister(registrationId, retry))
                return;

            try {
                // The wait grows linearly: with RETRY_DELAY_MS equal to d, the waits are d, 2d, 3d
                // and so on, and an interrupt only cuts that one wait short.
                Thread.sleep(BaseGcmClient.RETRY_DELAY_MS * (retry + 1));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
