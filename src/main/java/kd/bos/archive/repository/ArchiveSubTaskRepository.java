package kd.bos.archive.repository;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.archive.enums.ArchiveTaskStatusEnum;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;

public class ArchiveSubTaskRepository {

    private static final ArchiveSubTaskRepository INSTANCE = new ArchiveSubTaskRepository();

    public static ArchiveSubTaskRepository get() {
        return INSTANCE;
    }

    /** Resets the subtasks whose parent, a split task or a task, is one of the ids. */
    public void setSubTaskUnexecuted(List<Long> ids) {
        DB.executeBatch(DBRoute.base, "update t_cbs_archi_subtask set ftaskstatus = ? where fparentid = ?",
                ids.stream().map(id -> new Object[]{ArchiveTaskStatusEnum.UNEXECUTED.name(), id}).collect(Collectors.toList()));
    }
}
