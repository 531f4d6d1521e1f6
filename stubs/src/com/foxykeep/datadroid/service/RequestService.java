package com.foxykeep.datadroid.service;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replacement for DataDroid's RequestService, which no registry serves: it maps request types to
 * operations, and RequestManager runs them on its pool.
 */
public abstract class RequestService {

    public interface Operation {
        Bundle execute(Context context, Request request)
                throws ConnectionException, DataException, CustomRequestException;
    }

    public abstract Operation getOperationForType(int requestType);

    protected int getMaximumNumberOfThreads() {
        return 1;
    }

    /**
     * The pool of getMaximumNumberOfThreads() threads that RequestManager runs operations on.
     */
    public final ExecutorService newExecutor() {
        return Executors.newFixedThreadPool(getMaximumNumberOfThreads());
    }
}
