/*
 * Builds the lock key per account and entity; account test with entity bd_entity gives
 * archive_task_test_bd_entity.
 */
package kd.bos.archive.service;

public class ArchiveService {

    public static String getArchiveTaskLockKey(String accountId, String entityNumber) {
        return "archive_task_" + accountId + "_" + entityNumber;
    }
}
