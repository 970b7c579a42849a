package soldatia.com.vehicleinspection;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background sync started by HomeFragment: queues the uploads and downloads of SyncQuiz (pending
 * attempts and vehicle questions, pending vehicle answers, the error log, the glossary), then
 * stops itself. The requests go through the application's queue, so they finish after the stop.
 */
public class SyncService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SyncQuiz syncQuiz = new SyncQuiz(getApplicationContext());
        syncQuiz.SyncAllPendingQuiz("");
        syncQuiz.SyncAllPendingVehicleList();
        syncQuiz.SyncAllPendingErrorList();
        syncQuiz.MakeGlossaryRequest();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
