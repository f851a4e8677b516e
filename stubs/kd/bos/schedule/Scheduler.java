// Stand-in for the platform's scheduler: keeps jobs and plans in its tables, each plan with a
// display text made from its own values.
package kd.bos.schedule;

import java.util.Date;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.id.ID;

public class Scheduler {

    public static String createJob(String number, long scheduleId) {
        String id = String.valueOf(ID.genLongId());
        DB.execute(DBRoute.basedata, "insert into t_sch_job (fid, fnumber, fscheduleid) values (?, ?, ?)", new Object[]{id, number, scheduleId});
        return id;
    }

    /** Adds a plan where the id is null, else changes the plan of that id; returns its id. */
    public static String savePlan(String id, String number, Date startTime, Date endTime, String cron) {
        String planId = id == null ? String.valueOf(ID.genLongId()) : id;
        DB.execute(DBRoute.basedata, "merge into t_sch_schedule (fid, fnumber, fstarttime, fendtime, fcron, ftxtdesc) key (fid) values (?, ?, ?, ?, ?, ?)",
                new Object[]{planId, number, startTime, endTime, cron, String.format("%s, %tF ~ %tF", cron, startTime, endTime)});
        return planId;
    }
}
