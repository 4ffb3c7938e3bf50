// Stand-in for the afinal library's HttpHandler: the handle FinalHttp.download returns. The app
// only keeps it as a type, so it carries nothing.
package net.tsz.afinal.http;

public class HttpHandler<T> {

    public HttpHandler() {
    }
}
