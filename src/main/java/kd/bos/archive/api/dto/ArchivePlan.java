/*
 * Carries a schedule's execution plan: the window from start to end time and the cron expression
 * handed to the scheduler. These are plain getters and setters with no checks.
 */
package kd.bos.archive.api.dto;

import java.util.Date;

public class ArchivePlan {

    private Date startTime;
    private Date endTime;
    private String cronExpression;

    public Date getStartTime() { return startTime; }
    public void setStartTime(Date startTime) { this.startTime = startTime; }

    public Date getEndTime() { return endTime; }
    public void setEndTime(Date endTime) { this.endTime = endTime; }

    public String getCronExpression() { return cronExpression; }
    public void setCronExpression(String cronExpression) { this.cronExpression = cronExpression; }
}
