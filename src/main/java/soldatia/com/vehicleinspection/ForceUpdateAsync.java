package soldatia.com.vehicleinspection;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ForceUpdateAsync extends Service {
    /**
     * onBind always throws UnsupportedOperationException, so no binder is ever returned.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
