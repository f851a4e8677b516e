/*
 * Loads a task's entity number and status and resets the task row to UNEXECUTED; a single shared
 * instance serves all callers.
 */
package kd.bos.archive.repository;

import java.util.Map;

import kd.bos.archive.entity.ArchiveTaskEntity;
import kd.bos.archive.enums.ArchiveTaskStatusEnum;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;

public class ArchiveTaskRepository {

    private static final ArchiveTaskRepository INSTANCE = new ArchiveTaskRepository();

    public static ArchiveTaskRepository get() {
        return INSTANCE;
    }

    public ArchiveTaskEntity loadTask(long taskId) {
        // get(0) throws IndexOutOfBoundsException for an unknown task id. valueOf throws for a
        // status text that is not an enum name.
        Map<String, Object> row = DB.query(DBRoute.base, "select fentitynumber, ftaskstatus from t_cbs_archi_task where fid = ?",
                new Object[]{taskId}).get(0);
        return new ArchiveTaskEntity((String) row.get("fentitynumber"), ArchiveTaskStatusEnum.valueOf((String) row.get("ftaskstatus")));
    }

    /**
     * Resets the task row only; its split tasks and subtasks are reset through their own
     * repositories.
     */
    public void setTaskUnexecuted(long taskId) {
        DB.execute(DBRoute.base, "update t_cbs_archi_task set ftaskstatus = ? where fid = ?",
                new Object[]{ArchiveTaskStatusEnum.UNEXECUTED.name(), taskId});
    }
}
