package com.foxykeep.datadroid.requestmanager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.service.RequestService;

import java.util.EventListener;
import java.util.concurrent.ExecutorService;

/**
 * Replacement for DataDroid's RequestManager, which no registry serves. No Android service is
 * started: the manager runs the service's operation for each request itself, on a pool of the
 * service's maximum number of threads, and hands the outcome to the listener on the main thread.
 */
public class RequestManager {

    private static final String LOG_TAG = RequestManager.class.getSimpleName();

    public interface RequestListener extends EventListener {
        void onRequestFinished(Request request, Bundle resultData);

        void onRequestConnectionError(Request request, int statusCode);

        void onRequestDataError(Request request);

        void onRequestCustomError(Request request, Bundle resultData);
    }

    private final Context mContext;
    private final RequestService mService;
    private final ExecutorService mExecutor;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    protected RequestManager(Context context, Class<? extends RequestService> requestService) {
        mContext = context.getApplicationContext();
        try {
            mService = requestService.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        mExecutor = mService.newExecutor();
    }

    /**
     * A null listener hears nothing of the outcome. A RuntimeException, which is what Retrofit
     * throws when a server can't be reached, arrives as a data error.
     */
    public void execute(final Request request, final RequestListener listener) {
        mExecutor.execute(() -> {
            Runnable outcome;
            try {
                Bundle result = mService.getOperationForType(request.getRequestType())
                        .execute(mContext, request);
                outcome = () -> listener.onRequestFinished(request, result);
            } catch (ConnectionException e) {
                Log.w(LOG_TAG, e);
                // Always -1, where DataDroid passes the exception's HTTP status code.
                outcome = () -> listener.onRequestConnectionError(request, -1);
            } catch (DataException | RuntimeException e) {
                Log.w(LOG_TAG, e);
                outcome = () -> listener.onRequestDataError(request);
            } catch (CustomRequestException e) {
                Log.w(LOG_TAG, e);
                // Always a null bundle, where DataDroid passes the service's custom error data.
                outcome = () -> listener.onRequestCustomError(request, null);
            }
            if (listener != null) {
                mMainHandler.post(outcome);
            }
        });
    }
}
