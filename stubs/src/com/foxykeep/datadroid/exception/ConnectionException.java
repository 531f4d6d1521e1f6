package com.foxykeep.datadroid.exception;

/**
 * Replacement for DataDroid's ConnectionException, which no registry serves.
 */
public class ConnectionException extends Exception {
}
