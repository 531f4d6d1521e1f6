package com.foxykeep.datadroid.exception;

/**
 * Replacement for DataDroid's CustomRequestException, which no registry serves.
 */
public class CustomRequestException extends Exception {
}
