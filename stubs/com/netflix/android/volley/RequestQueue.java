/*
 * Stand-in for the maker's Volley fork: runs each request through
 * its Network on a worker thread and hands the outcome to the request on the main thread.
 */
package com.netflix.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests start as soon as add is called, on a pool of four daemon threads, with no cache and no
 * retries. Volley's RequestQueue, unlike this stub, dispatches nothing until start is called.
 */
public class RequestQueue {
    private final Network network;
    private final Handler delivery = new Handler(Looper.getMainLooper());
    private final ExecutorService workers = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "volley-worker");
        thread.setDaemon(true);
        return thread;
    });

    public RequestQueue(Network network) {
        this.network = network;
    }

    public <T> Request<T> add(Request<T> request) {
        workers.execute(() -> perform(request));
        return request;
    }

    private <T> void perform(Request<T> request) {
        Response<T> response;
        try {
            NetworkResponse networkResponse = network.performRequest(request);
            response = request.parseNetworkResponse(networkResponse);
            if (response == null) {
                response = new Response<>(new VolleyError("No response parsed"));
            }
        } catch (VolleyError error) {
            response = new Response<>(request.b(error));
        } catch (Exception e) {
            response = new Response<>(request.b(new VolleyError(e)));
        }
        Response<T> outcome = response;
        delivery.post(() -> {
            if (outcome.isSuccess()) {
                request.a(outcome.result);
            } else {
                request.a(outcome.error);
            }
        });
    }
}
