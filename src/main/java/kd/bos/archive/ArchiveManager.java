/*
 * Answers from the task table whether an archive schedule still has pending work; one shared
 * instance serves all callers.
 */
package kd.bos.archive;

import kd.bos.archive.enums.ArchiveTaskStatusEnum;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;

public class ArchiveManager {

    private static final ArchiveManager INSTANCE = new ArchiveManager();

    public static ArchiveManager get() {
        return INSTANCE;
    }

    /** True when no archive task of the schedule is unexecuted or executing. */
    public boolean checkScheduleEnd(long scheduleId) {
        // Statuses are matched by enum name, the form in which they are stored. The fetched ids
        // are discarded; only whether any row exists counts.
        return DB.query(DBRoute.base, "select fid from t_cbs_archi_task where fscheduleid = ? and ftaskstatus in (?, ?)",
                new Object[]{scheduleId, ArchiveTaskStatusEnum.UNEXECUTED.name(), ArchiveTaskStatusEnum.EXECUTING.name()}).isEmpty();
    }
}
