package us.renbenix.icecream.process;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Keeps the picture pipeline alive while pictures are being saved, also when no screen is bound.
 */
public class PictureProcessService extends Service {

    private RealPictureProcessor mProcessor;

    @Override
    public void onCreate() {
        super.onCreate();
        mProcessor = new RealPictureProcessor(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ProcessorBinder();
    }

    class ProcessorBinder extends Binder {
        RealPictureProcessor getProcessor() {
            return mProcessor;
        }
    }
}
