/*
 * Counters filled by EntityMerger.merge for processed, created, updated and deleted items.
 */
package com.cyvotia.app543198.orm;

public final class MergeResult {
    public int created;
    public int deleted;
    public int updated;
    public int processed;
}
