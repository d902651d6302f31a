// Stand-in for the OkGo HTTP client: a POST request, its params sent form-urlencoded.
package com.lzy.okgo.request;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url, "POST");
    }
}
