/*
 * Static HTTP client for the app, built on the Apache HttpClient. get, post, request, upload and
 * requestWithFiles each build a request, run the URL through resolveUrl, and hand it to send. send
 * runs the request on a fresh client and turns the reply into a Response. Failures are logged and
 * reported as a null Response, which codeOf maps to a status code. Calls block the calling thread,
 * so they belong in background workers.
 */
package com.ralsadex.mhs.android.logging;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's HTTP helper: GET, form POST and multipart POST. Each call returns the reply's status
 * and body, or null when no reply came. With the system property mhs.server set (e.g.
 * http://127.0.0.1:18080), every URL's scheme, host and port are replaced by it.
 */
public class DeviceInfo {

    private static final String TAG = "DeviceInfo";

    public static String androidId;
    public static String sessionId;

    /** A server reply. */
    public static class Response {
        public int status;
        public byte[] body;
    }

    /** Replaces the scheme, host and port of url with the mhs.server setting when it is set. */
    public static String resolveUrl(String url) {
        String server = System.getProperty("mhs.server");
        // Without "://" there is no host part to replace, so the URL is returned unchanged.
        int start = url == null ? -1 : url.indexOf("://");
        if (server == null || server.isEmpty() || start < 0) {
            return url;
        }
        int path = url.indexOf('/', start + 3);
        return server.replaceAll("/+$", "") + (path < 0 ? "" : url.substring(path));
    }

    public static Response get(String url, Map<String, String> params) {
        if (params != null && !params.isEmpty()) {
            // Parameters are form-encoded as UTF-8 and joined with '&' when the URL already has a
            // query. The server substitution happens afterwards, on the full URL.
            url += (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(pairs(params), "UTF-8");
        }
        return send(new HttpGet(resolveUrl(url)));
    }

    public static Response post(String url, Map<String, String> params) {
        HttpPost post = new HttpPost(resolveUrl(url));
        try {
            // UnsupportedEncodingException is an IOException, so a failure here returns null
            // without sending.
            post.setEntity(new UrlEncodedFormEntity(pairs(params), "UTF-8"));
        } catch (IOException e) {
            return null;
        }
        return send(post);
    }

    public static Response request(String url, Map<String, String> params) {
        return post(url, params);
    }

    public static Response upload(String url, Map<String, String> params, String fileKey, File file) {
        return requestWithFiles(url, params, new String[] { fileKey }, new File[] { file });
    }

    /** A multipart/form-data POST of the fields and the files (null files are left out). */
    public static Response requestWithFiles(String url, Map<String, String> params, String[] fileKeys, File[] files) {
        // The boundary comes from the current time in millis and is used for every part and for
        // the closing line.
        String boundary = "----" + System.currentTimeMillis();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
                }
            }
            // fileKeys and files are parallel arrays: the key at index i names the file at index
            // i.
            for (int i = 0; i < files.length; i++) {
                if (files[i] == null) {
                    continue;
                }
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileKeys[i]
                        + "\"; filename=\"" + files[i].getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                // Each file is read whole into memory, and the full body is built before anything
                // is sent.
                out.write(Files.readAllBytes(files[i].toPath()));
                out.write("\r\n".getBytes("UTF-8"));
            }
            // The closing boundary ends with "--", as multipart requires. On a read failure the
            // request is never sent.
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            Logger.e(TAG, "upload: " + e);
            return null;
        }
        HttpPost post = new HttpPost(resolveUrl(url));
        ByteArrayEntity entity = new ByteArrayEntity(out.toByteArray());
        entity.setContentType("multipart/form-data; boundary=" + boundary);
        post.setEntity(entity);
        return send(post);
    }

    /** The code a worker reports for a reply it could not use: 404 for none, 201 for an empty 200. */
    public static int codeOf(Response response) {
        if (response == null) {
            return 404;
        }
        // For example, null gives 404, 200 gives 201, and 500 stays 500.
        return response.status == 200 ? 201 : response.status;
    }

    private static List<NameValuePair> pairs(Map<String, String> params) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // A null map gives an empty list, so a POST with no parameters sends an empty form.
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                list.add(new BasicNameValuePair(e.getKey(), e.getValue()));
            }
        }
        return list;
    }

    private static Response send(HttpUriRequest request) {
        // Each call gets its own client, and the finally block shuts down its connections whether
        // or not the call succeeds.
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpResponse reply = client.execute(request);
            Response response = new Response();
            // Any status is returned as it is, including error codes; only an IOException gives
            // null.
            response.status = reply.getStatusLine().getStatusCode();
            // A reply without an entity gets an empty body, so body is never null.
            response.body = reply.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(reply.getEntity());
            return response;
        } catch (IOException e) {
            Logger.e(TAG, request.getURI() + ": " + e);
            return null;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
