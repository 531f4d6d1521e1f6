package com.foxykeep.datadroid.exception;

/**
 * Replacement for DataDroid's DataException, which no registry serves.
 */
public class DataException extends Exception {
}
