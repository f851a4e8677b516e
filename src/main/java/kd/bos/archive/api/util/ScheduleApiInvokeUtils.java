package kd.bos.archive.api.util;

import kd.bos.archive.api.dto.ArchivePlan;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.schedule.Scheduler;

public class ScheduleApiInvokeUtils {

    /** Creates the scheduler job that runs the archive schedule; returns the job id. */
    public static String createJob(long scheduleId, String jobNumber) {
        return Scheduler.createJob(jobNumber, scheduleId);
    }

    /** Creates a plan; the caller links it to its job. Returns the plan id. */
    public static String createPlan(ArchivePlan archivePlan, String jobId, String jobNumber) {
        return Scheduler.savePlan(null, jobNumber, archivePlan.getStartTime(), archivePlan.getEndTime(), archivePlan.getCronExpression());
    }

    public static void updatePlan(DynamicObject scheduleObj, ArchivePlan archivePlan) {
        Scheduler.savePlan(scheduleObj.getString("id"), scheduleObj.getString("number"),
                archivePlan.getStartTime(), archivePlan.getEndTime(), archivePlan.getCronExpression());
    }
}
