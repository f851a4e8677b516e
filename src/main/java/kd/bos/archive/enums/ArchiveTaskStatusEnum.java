package kd.bos.archive.enums;

/** Stored by name in the task tables. */
public enum ArchiveTaskStatusEnum {
    UNEXECUTED, EXECUTING, FAILED
}
