// Stand-in setting shared by every stand-in that goes on the network (FinalHttp, the OkGo stand-in,
// ForceTV, the ipljni stand-in): the one setting that points the URLs the code names at the
// stand-in server on this machine.
package standin;

public final class StandIn {

    private StandIn() {
    }

    /**
     * Replaces the scheme, host and port of original with http://&lt;vod.server&gt; (system property,
     * default 127.0.0.1:18080), keeping path and query. null stays null.
     */
    public static String url(String original) {
        if (original == null) {
            return null;
        }
        int scheme = original.indexOf("://");
        int firstSlash = original.indexOf('/');
        int start = (scheme >= 0 && (firstSlash < 0 || scheme < firstSlash)) ? scheme + 3 : 0;
        int end = original.length();
        for (int i = start; i < original.length(); i++) {
            char ch = original.charAt(i);
            if (ch == '/' || ch == '?' || ch == '#') {
                end = i;
                break;
            }
        }
        return base() + original.substring(end);
    }

    /** http://&lt;vod.server&gt;, the stand-in server's base URL. */
    public static String base() {
        return "http://" + System.getProperty("vod.server", "127.0.0.1:18080");
    }
}
