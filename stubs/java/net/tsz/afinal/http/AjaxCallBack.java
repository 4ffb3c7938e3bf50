// Stand-in for the afinal library's AjaxCallBack: the callback FinalHttp calls on the main thread,
// onStart, then onLoading (downloads), then exactly one of onSuccess or onFailure.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    /** count is the total length in bytes (always &gt; 0), current the bytes so far. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status for a reply of 300 or more, 0 for a network error. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
