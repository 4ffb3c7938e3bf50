// Stand-in for the TVBus P2P engine's TVService (com.tvbus.engine), which is not rebuilt: an empty
// service, so that stopping it does nothing.
package com.tvbus.engine;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class TVService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
