// Stand-in for the tools library's HTTP request: only its method names.
package com.waychel.tools.http.client;

public class HttpRequest {
    public enum HttpMethod {
        GET, POST
    }
}
