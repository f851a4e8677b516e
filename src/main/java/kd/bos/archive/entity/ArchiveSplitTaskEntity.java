/*
 * Holds only the id of a split task, as its repository reads it.
 */
package kd.bos.archive.entity;

public class ArchiveSplitTaskEntity {

    private final long id;

    public ArchiveSplitTaskEntity(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
