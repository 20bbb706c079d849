// Stand-in for Android Upload Service 3.x ServerResponse: the server's HTTP code and reply body.
package net.gotev.uploadservice;

import java.nio.charset.StandardCharsets;

public final class ServerResponse {
    private final int httpCode;
    private final byte[] body;

    ServerResponse(int httpCode, byte[] body) {
        this.httpCode = httpCode;
        this.body = body;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getBodyAsString() {
        return new String(body, StandardCharsets.UTF_8);
    }
}
