// Stand-in for OkGo's thread helper (shrunk name b.b.c.l.b_2): a(runnable) runs it on the main thread.
package b.b.c.l;

import android.os.Handler;
import android.os.Looper;

public class b_2 {

    public static void a(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
