// Stand-in for Android Upload Service 3.x MultipartUploadRequest: a real multipart/form-data POST, reported to its delegate.
package net.gotev.uploadservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MultipartUploadRequest {
    private final Context context;
    private final String uploadId;
    private final String serverUrl;
    private final List<String[]> files = new ArrayList<>();
    private final List<String[]> parameters = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Charset charset = StandardCharsets.US_ASCII;
    private int maxRetries;
    private boolean fixedLength = true;
    private UploadStatusDelegate delegate;

    public MultipartUploadRequest(Context context, String uploadId, String serverUrl) {
        this.context = context;
        this.uploadId = uploadId;
        this.serverUrl = serverUrl;
    }

    public MultipartUploadRequest addFileToUpload(String path, String parameterName) throws FileNotFoundException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new FileNotFoundException("Could not find file at path: " + path);
        }
        files.add(new String[] {parameterName, path});
        return this;
    }

    public MultipartUploadRequest addParameter(String name, String value) {
        parameters.add(new String[] {name, value});
        return this;
    }

    public MultipartUploadRequest setUtf8Charset() {
        charset = StandardCharsets.UTF_8;
        return this;
    }

    public MultipartUploadRequest setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    public MultipartUploadRequest setUsesFixedLengthStreamingMode(boolean fixedLength) {
        this.fixedLength = fixedLength;
        return this;
    }

    public MultipartUploadRequest setDelegate(UploadStatusDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public String startUpload() {
        new Thread(this::run, "upload-" + uploadId).start();
        return uploadId;
    }

    private void run() {
        for (int attempt = 0; ; attempt++) {
            try {
                upload();
                return;
            } catch (IOException e) {
                if (attempt >= maxRetries) {
                    report(() -> delegate.onError(context, new UploadInfo(uploadId, 0, 0), null, e));
                    return;
                }
            }
        }
    }

    private void upload() throws IOException {
        String boundary = "-------" + UUID.randomUUID();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (String[] parameter : parameters) {
            write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + parameter[0]
                    + "\"\r\n\r\n" + parameter[1] + "\r\n");
        }
        for (String[] file : files) {
            File f = new File(file[1]);
            write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file[0]
                    + "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            body.write(readAll(new FileInputStream(f)));
            write(body, "\r\n");
        }
        write(body, "--" + boundary + "--\r\n");
        byte[] bytes = body.toByteArray();

        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            if (fixedLength) {
                connection.setFixedLengthStreamingMode(bytes.length);
            } else {
                connection.setChunkedStreamingMode(0);
            }
            try (OutputStream out = connection.getOutputStream()) {
                for (int sent = 0; sent < bytes.length; ) {
                    int n = Math.min(8192, bytes.length - sent);
                    out.write(bytes, sent, n);
                    sent += n;
                    UploadInfo progress = new UploadInfo(uploadId, sent, bytes.length);
                    report(() -> delegate.onProgress(context, progress));
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ServerResponse response = new ServerResponse(code, in == null ? new byte[0] : readAll(in));
            UploadInfo done = new UploadInfo(uploadId, bytes.length, bytes.length);
            if (code >= 200 && code < 400) {
                report(() -> delegate.onCompleted(context, done, response));
            } else {
                report(() -> delegate.onError(context, done, response, null));
            }
        } finally {
            connection.disconnect();
        }
    }

    private void write(ByteArrayOutputStream out, String text) {
        byte[] b = text.getBytes(charset);
        out.write(b, 0, b.length);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private void report(Runnable call) {
        if (delegate != null) {
            main.post(call);
        }
    }
}
