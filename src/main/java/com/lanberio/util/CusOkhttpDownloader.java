/*
 * Picasso image downloader backed by a bounded OkHttp client. load converts Picasso's
 * network-policy flags into an OkHttp cache directive and runs the request synchronously. It then
 * reads the whole body into memory. A JPEG or PNG whose trailing bytes do not show a complete file
 * is rejected by returning null. checkPicType decides the format and checkPicCompleteness tests
 * the ending, so the length check in the first protects the indexing in the second.
 */
package com.lanberio.util;

import android.net.Uri;

import com.lanberio.util.log.LogUtils;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * A {@link Downloader} which uses OkHttp to download images.
 */
public class CusOkhttpDownloader implements Downloader {
    /**
     * Applied to every call made through the client, in milliseconds.
     */
    static final int DEFAULT_CONNECT_TIMEOUT_MILLIS = 15 * 1000;
    static final int DEFAULT_READ_TIMEOUT_MILLIS = 20 * 1000;
    static final int DEFAULT_WRITE_TIMEOUT_MILLIS = 20 * 1000;


    private OkHttpClient client;

    /**
     * Create new downloader that uses OkHttp.
     */
    public   CusOkhttpDownloader() {
        client = defaultOkHttpClient();
    }

    /**
     * check pic endwith 0XD9,0X60 0X82 is complete
     */
    private boolean  checkPicCompleteness(byte buffer[],int type){
        boolean isComplete=true;
        if(type==1){
            byte lastval[] =  new byte[]{buffer[buffer.length-2],buffer[buffer.length-1]};
            if(lastval[0]==(byte)0xFF && lastval[1]==(byte)0xD9){
                isComplete=true;
            }else{
                isComplete=false;
            }
        }else  if(type==2){
            byte lastval[] =  new byte[]{buffer[buffer.length-3],buffer[buffer.length-2],buffer[buffer.length-1]};
            if((lastval[1]==0x60 && lastval[2]==(byte)0x82) || (lastval[0]==0x60&&lastval[1]==(byte)0x82&&lastval[2]==0)){
                isComplete=true;
            }else{
                isComplete=false;
            }
        }
        return isComplete;
    }

    /**
     * check the file is pic or not
     */
    private int checkPicType(byte buffer[]){
        // Integer.MAX_VALUE means the format was not recognized, so load skips the completeness
        // check.
        if(buffer.length<4){
            return Integer.MAX_VALUE;
        }
        byte head[] =new byte[4];
        for (int i = 0; i <4; i++) {
            head[i] = buffer[i];
        }

        if(head[0]==(byte)0xFF && head[1]==(byte)0xD8){//jpeg
            return 1;
        }

        if(head[0]==(byte)0x89 && head[1]==(byte)0x50 && head[2]==(byte)0x4E && head[3]==(byte)0x47 ){//png
            return 2;
        }

        return Integer.MAX_VALUE;
    }

    @SuppressWarnings("deprecation")
    private static OkHttpClient defaultOkHttpClient() {
        // Bounded pool; when the queue is full the oldest waiting call is dropped
        final ThreadPoolExecutor executor=new ThreadPoolExecutor(2,3,3,TimeUnit.MINUTES,new LinkedBlockingQueue<Runnable>(10),new ThreadPoolExecutor.DiscardOldestPolicy());
        Dispatcher dispatcher=new Dispatcher(executor);
        // OkHttp's own limits of 10 concurrent calls in total and 5 per host.
        dispatcher.setMaxRequests(10);
        dispatcher.setMaxRequestsPerHost(5);
        return new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(DEFAULT_CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_WRITE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .dispatcher(dispatcher)
                .connectionPool(new ConnectionPool(5, 1, TimeUnit.SECONDS))
                .build();
    }

    public static void main(String[] args) {
        System.out.println("testVal:***********  "+(-1));

    }

    /**
     * Gives subclasses access to the configured client.
     */
    protected final OkHttpClient getClient() {
        return client;
    }

    /**
     * A policy of 0 adds no cache directive. Offline-only forces the cache. Otherwise each
     * disabled disk-cache read or write becomes noCache or noStore.
     */
    @Override public Response load(Uri uri, int networkPolicy) throws IOException {
        CacheControl cacheControl = null;
        if (networkPolicy != 0) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                cacheControl = CacheControl.FORCE_CACHE;
            } else {
                CacheControl.Builder builder = new CacheControl.Builder();
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    builder.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    builder.noStore();
                }
                cacheControl = builder.build();
            }
        }

        Request.Builder builder = new Request.Builder().url(uri.toString());
        if (cacheControl != null) {
            builder.cacheControl(cacheControl);
        }

        okhttp3.Response response = client.newCall(builder.build()).execute();
        int responseCode = response.code();
        // Any redirect or error status closes the body and throws ResponseException, so no body is
        // leaked.
        if (responseCode >= 300) {
            response.body().close();
            throw new ResponseException(responseCode + " " + response.message(), networkPolicy,
                    responseCode);
        }

        boolean fromCache = response.cacheResponse() != null;//是否是来自本地缓存的
       ResponseBody responseBody = response.body();
        //判断图片是否下载完整
       byte[] bytes =response.body().bytes();

        if(bytes!=null && bytes!=null){
            int type = checkPicType(bytes);
            if(type<Integer.MAX_VALUE){
                if(!checkPicCompleteness(bytes,type)){
                    LogUtils.e("load jpg failed .because the end of format error:"+response.request().url());
                    return null;
                }
            }
        }
        // The length comes from the response headers, and OkHttp reports -1 when it is unknown.
        return new Response(new ByteArrayInputStream(bytes), fromCache, responseBody.contentLength());
    }

    /**
     * Closes the client's cache if one is set, and ignores any close error.
     */
    @Override public void shutdown() {
        Cache cache = client.cache();

        if (cache != null) {
            try {
                cache.close();
            } catch (IOException ignored) {
            }
        }
    }
}
