// Stand-in for OkGo's response (shrunk name b.b.c.j.d): a() is the converted body, null on error.
package b.b.c.j;

public class d<T> {

    private final T body;

    public d(T body) {
        this.body = body;
    }

    public T a() {
        return body;
    }
}
