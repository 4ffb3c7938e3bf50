// Stand-in for OkGo's entry point (shrunk name b.b.c.a_2): a(url) starts a GET request.
package b.b.c;

public class a_2 {

    /** A GET of url, sent to the stand-in server (standin.StandIn) when executed. */
    public static <T> b.b.c.k.a_2<T> a(String url) {
        return new b.b.c.k.a_2<>(url);
    }
}
