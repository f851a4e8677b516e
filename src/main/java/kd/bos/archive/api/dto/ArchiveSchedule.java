/*
 * Holds one archive schedule as the schedule API reads it back: identity and name, a readable form
 * of its plan, the scheduler plan id, end time, moving type, and the status and enable flags.
 * There is no logic; every value arrives through a setter.
 */
package kd.bos.archive.api.dto;

import java.util.Date;

import kd.bos.archive.enums.ArchiveConfigMovingTypeEnum;

public class ArchiveSchedule {

    private long id;
    private String number;
    private String name;
    /**
     * Readable plan summary. The tests expect the cron followed by the start and end dates, e.g.
     * "0 0 1 * * ?, 2026-01-01 ~ 2027-01-01".
     */
    private String execPlan;
    /**
     * Kept as text, the form in which the scheduler helpers return plan ids.
     */
    private String planId;
    private Date endTime;
    private ArchiveConfigMovingTypeEnum movingTypeEnum;
    private long masterId;
    private String status;
    /**
     * Enable flag as text: the tests see "0" after add or disable and "1" after enable.
     */
    private String enable;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }

    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getExecPlan() { return execPlan; }
    public void setExecPlan(String execPlan) { this.execPlan = execPlan; }

    public String getPlanId() { return planId; }
    public void setPlanId(String planId) { this.planId = planId; }

    public Date getEndTime() { return endTime; }
    public void setEndTime(Date endTime) { this.endTime = endTime; }

    public ArchiveConfigMovingTypeEnum getMovingTypeEnum() { return movingTypeEnum; }
    public void setMovingTypeEnum(ArchiveConfigMovingTypeEnum movingTypeEnum) { this.movingTypeEnum = movingTypeEnum; }

    public long getMasterId() { return masterId; }
    public void setMasterId(long masterId) { this.masterId = masterId; }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    public String getEnable() { return enable; }
    public void setEnable(String enable) { this.enable = enable; }
}
