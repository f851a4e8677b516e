/*
 * Reads and resets the split tasks belonging to one task in t_cbs_archi_splittask. A single shared
 * instance serves all callers.
 */
package kd.bos.archive.repository;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.archive.entity.ArchiveSplitTaskEntity;
import kd.bos.archive.enums.ArchiveTaskStatusEnum;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;

public class ArchiveSplitTaskRepository {

    private static final ArchiveSplitTaskRepository INSTANCE = new ArchiveSplitTaskRepository();

    public static ArchiveSplitTaskRepository get() {
        return INSTANCE;
    }

    /**
     * Sets every split task of the task to UNEXECUTED by enum name, whatever its current status.
     */
    public void setSplitTaskUnexecuted(long taskId) {
        DB.execute(DBRoute.base, "update t_cbs_archi_splittask set ftaskstatus = ? where ftaskid = ?",
                new Object[]{ArchiveTaskStatusEnum.UNEXECUTED.name(), taskId});
    }

    public List<ArchiveSplitTaskEntity> loadSplitTaskList(long taskId) {
        // fid is cast to Long, so the column must come back as a Long, or the cast throws. A task
        // without split tasks gives an empty list.
        return DB.query(DBRoute.base, "select fid from t_cbs_archi_splittask where ftaskid = ?", new Object[]{taskId}).stream()
                .map(row -> new ArchiveSplitTaskEntity((Long) row.get("fid"))).collect(Collectors.toList());
    }
}
