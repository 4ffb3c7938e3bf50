// Stand-in for the afinal library's AjaxParams: request parameters sent by FinalHttp as an
// application/x-www-form-urlencoded UTF-8 body.
package net.tsz.afinal.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {

    private final Map<String, String> params = new LinkedHashMap<>();

    /** A null key or value is not sent. */
    public void put(String key, String value) {
        if (key != null && value != null) {
            synchronized (params) {
                params.put(key, value);
            }
        }
    }

    /** key=value pairs joined by '&amp;', each part URL-encoded as UTF-8. */
    public String getParamString() {
        StringBuilder sb = new StringBuilder();
        synchronized (params) {
            try {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }
}
