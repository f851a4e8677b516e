/*
 * Exercises ArchiveScheduleApiImpl against the database. Each test adds its own schedule with
 * fresh rule ids, drives the API, and checks the returned DTOs and the rows left in the schedule,
 * entry, task and scheduler tables. Refusals are checked by their exception message. The request
 * context is a shared static, set once for an account with archiving on, and any test that changes
 * it puts it back.
 */
package kd.bos.archive.api.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import kd.bos.archive.api.dto.ArchivePlan;
import kd.bos.archive.api.dto.ArchiveRule;
import kd.bos.archive.api.dto.ArchiveSchedule;
import kd.bos.archive.enums.ArchiveConfigMovingTypeEnum;
import kd.bos.archive.service.ArchiveService;
import kd.bos.context.RequestContext;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.dlock.DLock;
import kd.bos.id.ID;

class ArchiveScheduleApiImplTest {

    private static final String ACCOUNT = "test";
    private static final String CRON = "0 0 1 * * ?";

    /**
     * JUnit makes a new instance per test method by default, so these ids are fresh per test.
     * Rules added in one test therefore never count as taken by another test's schedule.
     */
    private final long r1 = ID.genLongId(), r2 = ID.genLongId(), r3 = ID.genLongId();
    private final ArchiveScheduleApiImpl api = ArchiveScheduleApiImpl.get();

    /**
     * Static and run once before any instance exists, so the api field can be obtained. The enable
     * row holds "1", the value the account check needs.
     */
    @BeforeAll
    static void switchArchivingOn() {
        RequestContext.set(new RequestContext(ACCOUNT, 7L));
        DB.execute(DBRoute.base, "insert into t_cbs_archi_accountenable (faccountid, fenable) values (?, '1')", new Object[]{ACCOUNT});
    }

    @Test
    void getIsRefusedWhileArchivingIsOff() {
        // Account "off" has no enable row, so archiving reads as off.
        RequestContext.set(new RequestContext("off", 7L));
        try {
            assertEquals("请先开启数据归档配置。", message(ArchiveScheduleApiImpl::get));
        } finally {
            RequestContext.set(new RequestContext(ACCOUNT, 7L));
        }
    }

    @Test
    void addStoresTheScheduleDisabledWithItsPlanAndRules() {
        ArchiveSchedule found = api.find(add().getId());
        assertTrue(found.getNumber().startsWith("ARCHIVE_SCHAPI_"));
        assertEquals("archive", found.getName());
        // Worked case: cron "0 0 1 * * ?" from 2026-01-01 to 2027-01-01 gives "0 0 1 * * ?,
        // 2026-01-01 ~ 2027-01-01".
        assertEquals(CRON + ", 2026-01-01 ~ 2027-01-01", found.getExecPlan());
        assertEquals(new GregorianCalendar(2027, 0, 1).getTime(), found.getEndTime());
        // A new schedule is expected with status "C", enable "0" and the archive moving type.
        assertEquals(Arrays.asList("C", "0", ArchiveConfigMovingTypeEnum.ARCHIVE), Arrays.asList(found.getStatus(), found.getEnable(), found.getMovingTypeEnum()));
        // Rules come back in fseq order, the same order in which they were given.
        assertEquals(Arrays.asList(r1, r2), ruleRows(found.getId()));
    }

    @Test
    void addIsRefusedForNoRulesARepeatedRuleOrARuleTakenByAnotherSchedule() {
        // The job count is taken first, so the check at the end proves that the refused adds made
        // no scheduler job and the accepted one made exactly one.
        int jobs = column("select fid from t_sch_job").size();
        assertEquals("归档规则不能为空。", message(() -> api.add("a", plan(CRON, 2027), rules())));
        // r3 is free, yet listing it twice in one request is refused.
        assertEquals("存在相同的归档规则，请重新配置。", message(() -> api.add("a", plan(CRON, 2027), rules(r3, r3))));
        add();
        // r3 is free but r2 is held by the schedule just added. The message names r2 by its
        // number, "R" plus the id as built by rules().
        assertEquals("R" + r2 + "已被其他调度调用，请重新配置。", message(() -> api.add("a", plan(CRON, 2027), rules(r3, r2))));
        assertEquals(jobs + 1, column("select fid from t_sch_job").size());
    }

    @Test
    void findAllSeesAddedSchedules() {
        long id = add().getId();
        assertTrue(api.findAll().stream().anyMatch(schedule -> schedule.getId() == id));
    }

    @Test
    void anEnabledScheduleIsNotEditedOrDeletedUntilDisabled() {
        long id = add().getId();
        api.enable(id);
        assertEquals("1", api.find(id).getEnable());
        // While enable is "1", both a name update and a delete are expected to be refused.
        assertEquals("已启用，不允许操作。", message(() -> api.update(id, "b")));
        assertEquals("数据已启用，不可以删除。", message(() -> api.delete(id)));
        api.disable(id);
        assertEquals("0", api.find(id).getEnable());
    }

    @Test
    void enableIsRefusedWithoutRulesOrPlanId() {
        long id = add().getId();
        // Entry rows carry the schedule's id as fid, so this removes all of its rules directly.
        DB.execute(DBRoute.base, "delete from t_cbs_archi_scheduleentry where fid = ?", new Object[]{id});
        assertEquals("启用失败，未配置归档规则。", message(() -> api.enable(id)));
        // With both the rules and the plan id gone, the plan message is expected rather than the
        // rules one.
        DB.execute(DBRoute.base, "update t_cbs_archi_schema set fscheduleplanid = null where fid = ?", new Object[]{id});
        assertEquals("启用失败，未配置执行计划。", message(() -> api.enable(id)));
    }

    @Test
    void deleteRemovesTheScheduleOnceItsRunHasEnded() {
        long id = add().getId();
        // An EXECUTING task keeps the schedule open, since checkScheduleEnd counts UNEXECUTED and
        // EXECUTING tasks.
        long taskId = task(id, "EXECUTING");
        assertEquals("调度任务正在运行，不允许删除调度计划。", message(() -> api.delete(id)));
        // FAILED does not count as running, so the delete then goes through.
        DB.execute(DBRoute.base, "update t_cbs_archi_task set ftaskstatus = 'FAILED' where fid = ?", new Object[]{taskId});
        api.delete(id);
        // find on a removed id throws, and the entry rows are gone with the schedule.
        assertThrows(RuntimeException.class, () -> api.find(id));
        assertEquals(List.of(), ruleRows(id));
    }

    @Test
    void updateOfTheName() {
        long id = add().getId();
        api.update(id, "renamed");
        assertEquals("renamed", api.find(id).getName());
    }

    @Test
    void updateOfThePlanChangesItInPlaceOrMakesANewOneWhereItIsGone() {
        ArchiveSchedule added = add();
        long id = added.getId();
        // A 128-character cron gives 128 + 25 = 153 characters of plan text, which is kept whole.
        // The plan id is unchanged, so the plan was changed in place.
        api.update(id, plan("1".repeat(128), 2028));
        ArchiveSchedule updated = api.find(id);
        assertEquals(added.getPlanId(), updated.getPlanId());
        assertEquals("1".repeat(128) + ", 2026-01-01 ~ 2028-01-01", updated.getExecPlan());
        assertEquals(new GregorianCalendar(2028, 0, 1).getTime(), updated.getEndTime());
        api.update(id, plan("2".repeat(129), 2028));
        // 129 + 25 = 154 characters is over the limit: the text is cut to 150 characters and "..."
        // is added, giving 153 again.
        assertEquals("2".repeat(129) + ", 2026-01-01 ~ 2028-0...", api.find(id).getExecPlan());

        // Removing the scheduler's plan row makes the next plan update create a plan with a new
        // id.
        DB.execute(DBRoute.basedata, "delete from t_sch_schedule where fid = ?", new Object[]{added.getPlanId()});
        api.update(id, plan(CRON, 2029));
        updated = api.find(id);
        assertNotEquals(added.getPlanId(), updated.getPlanId());
        assertEquals(CRON + ", 2026-01-01 ~ 2029-01-01", updated.getExecPlan());
    }

    @Test
    void updateOfTheRulesReplacesThemButNotWhileARunIsGoing() {
        long id = add().getId();
        // The rule list is replaced, not merged: r1 is gone, and r2 and r3 keep their order.
        api.update(id, rules(r2, r3));
        assertEquals(Arrays.asList(r2, r3), ruleRows(id));
        // An UNEXECUTED task also counts as a run in progress, so rule changes are then refused.
        task(id, "UNEXECUTED");
        assertEquals("调度任务正在运行，不允许修改归档规则。", message(() -> api.update(id, rules(r1))));
    }

    @Test
    void updateOfAllChangesNamePlanAndRules() {
        long id = add().getId();
        api.update(id, "all", plan(CRON, 2028), rules(r3));
        ArchiveSchedule updated = api.find(id);
        assertEquals(Arrays.asList("all", CRON + ", 2026-01-01 ~ 2028-01-01"), Arrays.asList(updated.getName(), updated.getExecPlan()));
        assertEquals(List.of(r3), ruleRows(id));
        // Fails on the repeated r1. The next check finds the stored plan text still matching the
        // previous update, so the failed call changed no plan.
        assertThrows(RuntimeException.class, () -> api.update(id, "x", plan(CRON, 2030), rules(r1, r1)));
        assertEquals(List.of(updated.getExecPlan()), column("select ftxtdesc from t_sch_schedule where fid = ?", updated.getPlanId()));
    }

    @Test
    void retryResetsTheTaskItsSplitTasksAndItsSubtasks() {
        // Schedule id 0 ties the task to no added schedule. One subtask hangs under the split task
        // and one directly under the task, since a subtask's parent may be either.
        long taskId = task(0, "FAILED"), splitId = ID.genLongId(), subOfSplit = ID.genLongId(), subOfTask = ID.genLongId();
        DB.execute(DBRoute.base, "insert into t_cbs_archi_splittask values (?, ?, 'FAILED')", new Object[]{splitId, taskId});
        DB.executeBatch(DBRoute.base, "insert into t_cbs_archi_subtask values (?, ?, 'FAILED')",
                Arrays.asList(new Object[]{subOfSplit, splitId}, new Object[]{subOfTask, taskId}));
        api.retry(taskId);
        // union drops duplicates, so a single UNEXECUTED value means all four rows (task, split
        // task and both subtasks) were reset.
        assertEquals(List.of("UNEXECUTED"), column("select ftaskstatus from t_cbs_archi_task where fid = ? union select ftaskstatus"
                + " from t_cbs_archi_splittask where fid = ? union select ftaskstatus from t_cbs_archi_subtask where fid in (?, ?)",
                taskId, splitId, subOfSplit, subOfTask));
    }

    @Test
    void retryIsRefusedForAnotherStatusOrWhileTheEntityIsLocked() {
        long unexecuted = task(0, "UNEXECUTED");
        // An UNEXECUTED task is not retryable; only FAILED or EXECUTING tasks are.
        assertEquals("失败或执行中的任务可重试，其它状态操作无效。", message(() -> api.retry(unexecuted)));
        long executing = task(0, "EXECUTING");
        // Takes the key that belongs to this account and the task's entity bd_entity, as a running
        // task would hold it.
        DLock lock = DLock.create(ArchiveService.getArchiveTaskLockKey(ACCOUNT, "bd_entity"));
        lock.tryLock();
        try {
            // An EXECUTING task whose entity lock is held counts as really running, so retry is
            // refused.
            assertEquals("任务正常执行中，操作无效。", message(() -> api.retry(executing)));
        } finally {
            // Released in finally, because the lock is held process-wide and would otherwise block
            // other tests.
            lock.unlock();
        }
        // A refused retry leaves the status unchanged.
        assertEquals(List.of("EXECUTING"), column("select ftaskstatus from t_cbs_archi_task where fid = ?", executing));
    }

    private ArchiveSchedule add() {
        return api.add("archive", plan(CRON, 2027), rules(r1, r2));
    }

    /**
     * Start is fixed at 2026-01-01 and end is 1 January of endYear; GregorianCalendar months count
     * from 0.
     */
    private static ArchivePlan plan(String cron, int endYear) {
        ArchivePlan plan = new ArchivePlan();
        plan.setStartTime(new GregorianCalendar(2026, 0, 1).getTime());
        plan.setEndTime(new GregorianCalendar(endYear, 0, 1).getTime());
        plan.setCronExpression(cron);
        return plan;
    }

    /**
     * Each rule number is "R" plus the id, the form that the taken-rule message shows.
     */
    private static List<ArchiveRule> rules(long... ids) {
        return Arrays.stream(ids).mapToObj(id -> {
            ArchiveRule rule = new ArchiveRule();
            rule.setId(id);
            rule.setNumber("R" + id);
            return rule;
        }).collect(Collectors.toList());
    }

    /**
     * Rule ids of a schedule's entry rows, in fseq order; the list is empty once the schedule is
     * deleted.
     */
    private static List<Object> ruleRows(long id) {
        return DB.query(DBRoute.base, "select fconfigid from t_cbs_archi_scheduleentry where fid = ? order by fseq", new Object[]{id})
                .stream().map(row -> row.get("fconfigid")).collect(Collectors.toList());
    }

    /**
     * Inserts by column position: id, schedule id, entity number bd_entity, status text.
     */
    private static long task(long scheduleId, String status) {
        long id = ID.genLongId();
        DB.execute(DBRoute.base, "insert into t_cbs_archi_task values (?, ?, 'bd_entity', ?)", new Object[]{id, scheduleId, status});
        return id;
    }

    /**
     * Takes the first column of each row, relying on query rows keeping columns in select order.
     */
    private static List<Object> column(String sql, Object... params) {
        return DB.query(DBRoute.base, sql, params).stream().map(row -> row.values().iterator().next()).collect(Collectors.toList());
    }

    /**
     * Fails the test unless a RuntimeException is thrown, then returns that exception's message.
     */
    private static String message(Executable executable) {
        return assertThrows(RuntimeException.class, executable).getMessage();
    }
}
