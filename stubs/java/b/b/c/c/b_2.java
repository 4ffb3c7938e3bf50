// Stand-in for OkGo's cache mode (shrunk name b.b.c.c.b_2).
package b.b.c.c;

public enum b_2 {
    /** Use the cached reply when there is a fresh one, else request and cache the reply. */
    IF_NONE_CACHE_REQUEST
}
