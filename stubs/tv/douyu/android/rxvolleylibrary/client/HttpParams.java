// Stand-in for the in-house RxVolley HTTP library: the form fields and headers of a request.
package tv.douyu.android.rxvolleylibrary.client;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {

    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void putHeaders(String key, String value) {
        headers.put(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
