/*
 * Declares the operations on archive schedules. They add a schedule from a name, plan and rule
 * list, find one or all, delete, enable and disable, update the name, plan, rules or all three,
 * and retry a task. Overloads differ only in taking the name as plain text or as a LocaleString.
 */
package kd.bos.archive.api.service;

import java.util.List;

import kd.bos.archive.api.dto.ArchivePlan;
import kd.bos.archive.api.dto.ArchiveRule;
import kd.bos.archive.api.dto.ArchiveSchedule;
import kd.bos.dataentity.entity.LocaleString;

public interface ArchiveScheduleApi {

    ArchiveSchedule add(String name, ArchivePlan archivePlan, List<ArchiveRule> archiveRuleEntities);

    ArchiveSchedule add(LocaleString name, ArchivePlan archivePlan, List<ArchiveRule> archiveRuleEntities);

    List<ArchiveSchedule> findAll();

    ArchiveSchedule find(long id);

    void delete(long id);

    void enable(long id);

    void disable(long id);

    void update(long id, String name);

    void update(long id, LocaleString name);

    void update(long id, ArchivePlan archivePlan);

    void update(long id, List<ArchiveRule> archiveRuleEntities);

    void update(long id, String name, ArchivePlan archivePlan, List<ArchiveRule> archiveRuleEntities);

    void update(long id, LocaleString name, ArchivePlan archivePlan, List<ArchiveRule> archiveRuleEntities);

    /**
     * Takes a task id, not a schedule id.
     */
    void retry(long taskId);
}
