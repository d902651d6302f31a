// Stand-in for the OkGo HTTP client: a GET request, its params appended to the query.
package com.lzy.okgo.request;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url, "GET");
    }
}
