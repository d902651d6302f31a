// Stand-in for the OkGo HTTP client: the answer to a request, with its status code and headers.
package com.lzy.okgo.model;

import java.util.List;
import java.util.Map;

public class Response<T> {
    private final T body;
    private final int code;
    private final Headers headers;

    public Response(T body, int code, Map<String, List<String>> headerFields) {
        this.body = body;
        this.code = code;
        this.headers = new Headers(headerFields);
    }

    public T body() {
        return body;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public Headers headers() {
        return headers;
    }

    /** Response headers; names compare without case and the last value counts. */
    public static class Headers {
        private final Map<String, List<String>> fields;

        Headers(Map<String, List<String>> fields) {
            this.fields = fields;
        }

        public String get(String name) {
            if (fields != null) {
                for (Map.Entry<String, List<String>> e : fields.entrySet()) {
                    if (name.equalsIgnoreCase(e.getKey()) && !e.getValue().isEmpty()) {
                        return e.getValue().get(e.getValue().size() - 1);
                    }
                }
            }
            return null;
        }
    }
}
