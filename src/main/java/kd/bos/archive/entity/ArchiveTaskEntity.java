/*
 * Immutable pair read from a task row: the entity number the task archives and the task's status.
 */
package kd.bos.archive.entity;

import kd.bos.archive.enums.ArchiveTaskStatusEnum;

public class ArchiveTaskEntity {

    private final String entitynumber;
    private final ArchiveTaskStatusEnum taskstatus;

    public ArchiveTaskEntity(String entitynumber, ArchiveTaskStatusEnum taskstatus) {
        this.entitynumber = entitynumber;
        this.taskstatus = taskstatus;
    }

    public String getEntitynumber() {
        return entitynumber;
    }

    public ArchiveTaskStatusEnum getTaskstatus() {
        return taskstatus;
    }
}
