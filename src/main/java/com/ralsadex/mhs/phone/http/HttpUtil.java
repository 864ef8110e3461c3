/*
 * Wraps one shared Apache HttpClient, built once in a static initializer, that fetches text,
 * files, drawables and bitmaps by GET and posts UTF-8 forms. Each public request method passes the
 * URL through DeviceInfo.resolveUrl, runs it on the shared client, and reads the body only when
 * the status is 200. On any other status, consume drains the entity, and the method returns null
 * or writes nothing. The pooled, thread-safe connection manager lets several threads share the
 * client. Network failures reach callers as IOException.
 */
package com.ralsadex.mhs.phone.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.ralsadex.mhs.android.logging.DeviceInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
    /**
     * Assigned only in the static block below. Every request method and getClient use this single
     * instance.
     */
    private static HttpClient client;
    static {
        if(client == null) {
            HttpParams params = new BasicHttpParams();
            // Set version
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            // With expect-continue on, a POST sends an "Expect: 100-continue" header and waits for
            // the server's interim reply before sending the form body.
            HttpProtocolParams.setUseExpectContinue(params, true);

            // Set the maximum number of pooled connections.
            ConnManagerParams.setMaxTotalConnections(params, 10);
            // Set the timeout in milliseconds for getting a connection from the pool.
            ConnManagerParams.setTimeout(params, 60000);

            // Allows at most 8 connections to one host and port, within the total of 10. A ninth
            // concurrent request to the same server waits up to the 60-second pool timeout.
            ConnPerRouteBean connPerRoute = new ConnPerRouteBean(8);
            ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
            
            // Connecting may take 20 seconds, and a read may wait 30 seconds for data before
            // timing out.
            HttpConnectionParams.setConnectionTimeout(params, 20000);
            HttpConnectionParams.setSoTimeout(params, 30000);
            
            // Register the http and https schemes.
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            // The thread-safe manager is what lets the static client serve concurrent callers from
            // the connection pool.
            ClientConnectionManager cman = new ThreadSafeClientConnManager(params, registry);
            // init client
           client = new DefaultHttpClient(cman, params);
        }
    }
    
    /**
     * Callers that execute requests on this client themselves must consume each response entity,
     * or its pooled connection stays leased.
     */
    public static HttpClient getClient(){
        return HttpUtil.client;
    }
    
    public static String fetchString(String url) throws IOException {
        String result = null;
        
        HttpGet get = new HttpGet(DeviceInfo.resolveUrl(url));
        HttpResponse response = client.execute(get);
        
        // On any status other than 200 the entity is discarded unread, and null is returned.
        if(HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
            result  = EntityUtils.toString(response.getEntity());
        } else {
            // Draining the unread entity frees its pooled connection. Without this, a run of error
            // responses could hold all 10 connections.
            consume(response);
        }
        
        return result;
    }
    
    public static String postForString(String url, HashMap<String, String> map) 
            throws IOException {
        String result = null;
        
        HttpPost post = new HttpPost(DeviceInfo.resolveUrl(url));
        
        // A null map sends the POST with no body. An empty map sends an empty form entity.
        if(map != null) {
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            for (Map.Entry<String,String> entry : map.entrySet()) {
                nvps.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));    
            }
            // The pairs are form-encoded as UTF-8. For example, {"q": "a b"} becomes q=a+b.
            post.setEntity(new UrlEncodedFormEntity(nvps,HTTP.UTF_8));   
        }
        
        HttpResponse response = client.execute(post);
        if(HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
            result  = EntityUtils.toString(response.getEntity());
        } else {
            consume(response);
        }
        
        return result;
    }
    
    /**
     * Writes only on status 200 with a non-null entity. Otherwise the file is neither created nor
     * changed, and no status is reported back to the caller.
     */
    public static void downloadFile(String url, File file) throws IOException {
        HttpGet get = new HttpGet(DeviceInfo.resolveUrl(url));
        HttpResponse response = client.execute(get);
        if(HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
            HttpEntity entity = response.getEntity();
            if(entity != null) {
                InputStream is = null;
                FileOutputStream fos = null;
                BufferedOutputStream bfos = null;
                try {
                    // Copies in 4096-byte chunks through a buffered stream, so the whole body is
                    // never held in memory.
                    byte[] buf = new byte[4096];
                    int l;
                    is = entity.getContent();
                    fos = new FileOutputStream(file);
                    bfos = new BufferedOutputStream(fos);
                    while((l = is.read(buf)) != -1) {
                        bfos.write(buf, 0, l);
                    }
                    bfos.flush();
                    
                } finally {
                    if(is != null) {
                        is.close();
                    }
                    if(bfos != null) {
                        bfos.close();
                    }
                    // Runs even when the copy throws, so the connection goes back to the pool
                    // after a partial download.
                    entity.consumeContent();
                }
            }
        
        } else {
            consume(response);
        }
    }
    
    public static Drawable fetchDrawable(String url, String srcName) throws IOException {
        Drawable result = null;
        HttpGet get = new HttpGet(DeviceInfo.resolveUrl(url));
        HttpResponse response = client.execute(get);
        if(HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
            HttpEntity entity = response.getEntity();
            if(entity != null) {
                InputStream is = null;
                try {
                    is = entity.getContent();
                    // srcName is passed on as the Drawable's source name. The result can still be
                    // null if the bytes do not decode.
                    result = Drawable.createFromStream(is, srcName);
                } finally {
                    if(is != null) {
                        is.close();
                    }
                    entity.consumeContent();
                }
            }
        
        } else {
            consume(response);
        }
        return result;
    }
    
    public static Bitmap fetchBitmap(String url) throws IOException {
        Bitmap result = null;
        HttpGet get = new HttpGet(DeviceInfo.resolveUrl(url));
        HttpResponse response = client.execute(get);
        if(HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
            HttpEntity entity = response.getEntity();
            if(entity != null) {
                InputStream is = null;
                try {
                    is = entity.getContent();
                    // The stream is wrapped so that skips the decoder asks for still advance when
                    // the raw stream's own skip moves zero bytes.
                    result = BitmapFactory.decodeStream(new ForceSkipInputStream(is));
                } finally {
                    if(is != null) {
                        is.close();
                    }
                    entity.consumeContent();
                }
            }
        
        } else {
            consume(response);
        }
        
        return result;
    }
    
    private static void consume(HttpResponse response) throws IOException {
        HttpEntity entity = response.getEntity();
        if(entity != null) {
            entity.consumeContent();
        }
    }

    /* Skips by reading single bytes when the wrapped stream refuses to skip. */
    private static class ForceSkipInputStream extends FilterInputStream {
        
        public ForceSkipInputStream(InputStream in) {
          super(in);
        }
  
        /**
         * Keeps skipping until n bytes are passed or the stream ends, so it returns n unless end
         * of stream comes first. Example for skip(5): in.skip returns 2 (m=2), then 0, so one byte
         * is read (m=3). If the next read returns -1, the loop stops and 3 is returned.
         */
        @Override
        public long skip(long n) throws IOException {
          long m = 0L;
          while (m < n) {
            long _m = in.skip(n-m);
            if(_m == 0L) {
              // FilterInputStream.read() reads one byte from the wrapped stream. That byte counts
              // as skipped and is discarded.
              if(read() >= 0) {
                ++_m;
              } else {
                break;
              }
            }
            m += _m;
          }
          
          return m;
        }
    }
}
