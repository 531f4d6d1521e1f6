/*
 * Describes one column through its name, type string and index.
 */
package com.tech.freak.rss.feedreader.data.provider.util;

public interface ColumnMetadata {
    public String getName();
    public String getType();
    public int getIndex();
}
