package com.hpplay.lelink;

/**
 * Stand-in for the cast-receiver SDK's builder of the HTTP messages it sends to a phone (not in
 * the tree, not served): the request line, headers, a blank line and the body, joined with CRLF.
 */
public class HttpRequest {
    private final StringBuilder text = new StringBuilder();

    public HttpRequest(String requestLine) {
        text.append(requestLine).append("\r\n");
    }

    public void addHeader(String name, String value) {
        text.append(name).append(": ").append(value).append("\r\n");
    }

    public void endHeaders() {
        text.append("\r\n");
    }

    public void setBody(String body) {
        text.append(body);
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
