// Stand-in for OkGo's GET request (shrunk name b.b.c.k.a_2).
package b.b.c.k;

import b.b.c.k.b.c;

public class a_2<T> extends c<T, a_2<T>> {

    public a_2(String url) {
        super(url);
    }
}
