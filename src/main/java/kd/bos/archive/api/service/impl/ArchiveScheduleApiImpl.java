/*
 * Manages archive schedules. Each one is a local "bos_cbs_archi_schema" record that points to a
 * job and plan in the scheduling service and holds an ordered list of archive rule references.
 * Reads and writes of the record go through reflective handles in EntityCoreInvokeUtils, always
 * passing the entity type resolved once at class initialisation. Edits are refused while a
 * schedule is enabled ("enable" = "1"). Rule changes and deletion are also refused while its run
 * has not ended. checkRules keeps each rule referenced by at most one archive schedule, and retry
 * resets a task tree under a distributed lock.
 */
package kd.bos.archive.api.service.impl;

import java.lang.reflect.InvocationTargetException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.archive.ArchiveManager;
import kd.bos.archive.api.ArchiveApiConstant;
import kd.bos.archive.api.dto.ArchivePlan;
import kd.bos.archive.api.dto.ArchiveRule;
import kd.bos.archive.api.dto.ArchiveSchedule;
import kd.bos.archive.api.service.ArchiveScheduleApi;
import kd.bos.archive.api.util.EntityCoreInvokeUtils;
import kd.bos.archive.api.util.ScheduleApiInvokeUtils;
import kd.bos.archive.config.AccountEnable;
import kd.bos.archive.entity.ArchiveSplitTaskEntity;
import kd.bos.archive.entity.ArchiveTaskEntity;
import kd.bos.archive.enums.ArchiveConfigMovingTypeEnum;
import kd.bos.archive.enums.ArchiveTaskStatusEnum;
import kd.bos.archive.exception.ExceptionUtil;
import kd.bos.archive.repository.ArchiveSplitTaskRepository;
import kd.bos.archive.repository.ArchiveSubTaskRepository;
import kd.bos.archive.repository.ArchiveTaskRepository;
import kd.bos.archive.service.ArchiveService;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DataEntityBase;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.dlock.DLock;
import kd.bos.id.ID;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;

/**
 * 调度配置接口，目前仅提供归档调度配置。
 */
public class ArchiveScheduleApiImpl implements ArchiveScheduleApi, ArchiveApiConstant {

    /**
     * Shared ORM instance used to build new dynamic objects and to run the plain queries below.
     */
    private static final ORM orm = ORM.create();

    /**
     * Entity metadata for "bos_cbs_archi_schema", passed to every reflective reader and writer
     * call so they know which entity they operate on.
     */
    public static final Object dataEntityType;

    static {
        // Any failure while resolving the type is rethrown as the wrapped exception, so the class
        // fails to initialise rather than running with a null entity type.
        try {
            dataEntityType = EntityCoreInvokeUtils.getDataEntityType.invoke(null, "bos_cbs_archi_schema");
        } catch (Exception e) {
            throw ExceptionUtil.wrap(e);
        }
    }

    /**
     * Declared after the static block, so the entity type is already set; callers reach it only
     * through get().
     */
    private static final ArchiveScheduleApiImpl INSTANCE = new ArchiveScheduleApiImpl();

    @Override
    public ArchiveSchedule add(String name, ArchivePlan archivePlan, List<ArchiveRule> archiveRuleEntities) {
        // Wraps the plain name in a LocaleString and delegates, so both overloads share one
        // creation path.
        return add(new LocaleString(name), archivePlan, archiveRuleEntities);
    }

    @Override
    public ArchiveSchedule add(LocaleString name, ArchivePlan archivePlan, List<ArchiveRule> archiveRuleEntities) {
        // The id is generated up front because it is used as both id and masterid of the record,
        // and is also handed to createJob to tie the remote job to this schedule.
        long scheduleId = ID.genLongId();
        // Passing 0 means there is no schedule to exclude, so every existing archive schedule
        // counts when looking for rules that are already referenced; validation runs before any
        // remote job is created.
        checkRules(0, archiveRuleEntities);
        // 创建调度
        String jobNumber = "ARCHIVE_SCHAPI_" + DateTimeFormatter.ofPattern("yyyyMMdd-HHmmssSSS").format(LocalDateTime.now());
        // The job number is built from the current time down to milliseconds and is reused as the
        // local record's "number".
        String jobId = ScheduleApiInvokeUtils.createJob(scheduleId, jobNumber);
        // 创建调度计划
        String planId = ScheduleApiInvokeUtils.createPlan(archivePlan, jobId, jobNumber);
        // Links the new plan to its job by writing the schedule entry row directly on the basedata
        // route, with sequence 0.
        DB.execute(DBRoute.basedata, "insert into t_sch_schedule_entry (fid, fentryid, fseq, fjobnumber) " +
                        "values (?, ?, ?, ?)",
                new Object[]{planId, ID.genLongId(), 0, jobId});
        // 新增本地调度
        long userId = RequestContext.get().getCurrUserId();
        DynamicObject schemaEntity = orm.newDynamicObject("bos_cbs_archi_schema");
        schemaEntity.set("number", jobNumber);
        schemaEntity.set("name", name);
        schemaEntity.set("executor", userId);
        // Stores the plan's display text as read back from the scheduling tables, shortened by
        // getExecPlan.
        schemaEntity.set("execplan", getExecPlan(planId));
        schemaEntity.set("scheduleplanid", planId);
        Calendar endCalendar = Calendar.getInstance();
        // getEndTime must be non-null here, because Calendar.setTime dereferences the date it is
        // given.
        endCalendar.setTime(archivePlan.getEndTime());
        schemaEntity.set("endtime", endCalendar);
        schemaEntity.set("movingtype", ArchiveConfigMovingTypeEnum.ARCHIVE.getKey());
        schemaEntity.set("creator", userId);
        schemaEntity.set("modifier", userId);
        schemaEntity.set("createtime", new Date());
        schemaEntity.set("masterid", scheduleId);
        schemaEntity.set("id", scheduleId);
        // New schedules start with status "C" and disabled ("0"); enable must be called separately
        // before they run.
        schemaEntity.set("status", "C");
        schemaEntity.set("enable", "0");

        DynamicObjectCollection entryEntity = schemaEntity.getDynamicObjectCollection("entryentity");
        // Rule entries get sequence numbers starting at 1, in list order; rule ids [10, 20] become
        // seq 1 and 2.
        for (int i = 0; i < archiveRuleEntities.size(); i++) {
            DynamicObject entry = orm.newDynamicObject("bos_cbs_archi_schema.entryentity");
            entry.set("seq", i + 1);
            entry.set("config", archiveRuleEntities.get(i).getId());
            entryEntity.add(entry);
        }

        try {
            EntityCoreInvokeUtils.businessDataWriter_save.invoke(null, dataEntityType, new Object[]{schemaEntity});
            // Reloads by id after saving, so the returned object reflects the stored record rather
            // than the in-memory one.
            return convert2Pojo(findDynamicObjectById(scheduleId));
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw ExceptionUtil.wrap(e);
        }
    }

    @Override
    public List<ArchiveSchedule> findAll() {
        // Only schedules whose moving type is ARCHIVE are returned.
        QFilter movingTypeFilter = new QFilter("movingtype", "=", ArchiveConfigMovingTypeEnum.ARCHIVE.getKey());
        DynamicObjectCollection queryCol = orm.query("bos_cbs_archi_schema", movingTypeFilter.toArray());
        // Guards against a null query result so that no rows yields an empty list.
        queryCol = Optional.ofNullable(queryCol).orElseGet(DynamicObjectCollection::new);
        // The query only supplies primary keys; the full records, including entries, are then
        // loaded in one reflective call.
        Object[] pkList = queryCol.stream().map(DataEntityBase::getPkValue).toArray();
        try {
            DynamicObject[] queryObjs = (DynamicObject[]) EntityCoreInvokeUtils.businessDataReader_load.invoke(null, pkList, dataEntityType, Boolean.TRUE);
            return Arrays.stream(queryObjs).map(this::convert2Pojo).collect(Collectors.toList());
        } catch (Exception e) {
            throw ExceptionUtil.wrap(e);
        }
    }

    @Override
    public ArchiveSchedule find(long id) {
        return convert2Pojo(findDynamicObjectById(id));
    }

    @Override
    public void delete(long id) {
        // Two guards in order: an enabled schedule is refused first, then one whose run has not
        // ended according to ArchiveManager.
        DynamicObject queryObj = findDynamicObjectById(id);
        String enable = queryObj.getString("enable");
        if (Objects.equals("1", enable)) { // 已启用的
            throw ExceptionUtil.wrap(ResManager.loadKDString("数据已启用，不可以删除。", "ArchiveScheduleImpl_0", "bos-archive"));
        }
        if (!ArchiveManager.get().checkScheduleEnd(id)) {
            throw ExceptionUtil.wrap(ResManager.loadKDString("调度任务正在运行，不允许删除调度计划。", "ArchiveScheduleImpl_1", "bos-archive"));
        }
        try {
            // Deletion is by primary key through the reflective writer.
            EntityCoreInvokeUtils.businessDataWriter_delete.invoke(null, dataEntityType, new Object[]{id});
        } catch (Exception e) {
            throw ExceptionUtil.wrap(e);
        }
    }

    @Override
    public void enable(long id) {
        DynamicObject queryObj = findDynamicObjectById(id);
        // Enabling requires both a linked plan id and at least one rule entry; otherwise it fails
        // with a specific message for each case.
        if (StringUtils.isEmpty(queryObj.getString("scheduleplanid"))) {
            throw ExceptionUtil.wrap(ResManager.loadKDString("启用失败，未配置执行计划。", "ArchiveScheduleImpl_2", "bos-archive"));
        }

        if (CollectionUtils.isEmpty(queryObj.getDynamicObjectCollection("entryentity"))) {
            throw ExceptionUtil.wrap(ResManager.loadKDString("启用失败，未配置归档规则。", "ArchiveScheduleImpl_12", "bos-archive"));
        }

        // Only the flag changes; the rest of the loaded record is written back unchanged.
        queryObj.set("enable", "1");
        try {
            EntityCoreInvokeUtils.businessDataWriter_update.invoke(null, dataEntityType, new Object[]{queryObj});
        } catch (Exception e) {
            throw ExceptionUtil.wrap(e);
        }
    }

    @Override
    public void disable(long id) {
        // Disabling has no guards, so it also applies to a schedule that is currently running.
        DynamicObject queryObj = findDynamicObjectById(id);
        queryObj.set("enable", "0");
        try {
            EntityCoreInvokeUtils.businessDataWriter_update.invoke(null, dataEntityType, new Object[]{queryObj});
        } catch (Exception e) {
            throw ExceptionUtil.wrap(e);
        }
    }

    @Override
    public void update(long id, String name) {
        update(id, new LocaleString(name));
    }

    @Override
    public void update(long id, LocaleString name) {
        DynamicObject queryObj = findDynamicObjectById(id);
        // Only disabled schedules may be renamed.
        assertCanEdit(queryObj);
        queryObj.set("name", name);
        try {
            EntityCoreInvokeUtils.businessDataWriter_update.invoke(null, dataEntityType, new Object[]{queryObj});
        } catch (Exception e) {
            throw ExceptionUtil.wrap(e);
        }
    }

    @Override
    public void update(long id, ArchivePlan archivePlan) {
        DynamicObject queryObj = findDynamicObjectById(id);
        assertCanEdit(queryObj);
        // updateExecPlan changes queryObj only in memory; the writer call below persists plan id,
        // text and end time.
        updateExecPlan(queryObj, archivePlan);
        try {
            EntityCoreInvokeUtils.businessDataWriter_update.invoke(null, dataEntityType, new Object[]{queryObj});
        } catch (Exception e) {
            throw ExceptionUtil.wrap(e);
        }
    }

    @Override
    public void update(long id, List<ArchiveRule> archiveRuleEntities) {
        DynamicObject queryObj = findDynamicObjectById(id);
        assertCanEdit(queryObj);
        // Rules are written straight to the entry table by updateArchiveRule, so no update call on
        // the record follows here.
        updateArchiveRule(id, archiveRuleEntities);
    }

    @Override
    public void update(long id, String name, ArchivePlan archivePlan, List<ArchiveRule> archiveRuleEntities) {
        update(id, new LocaleString(name), archivePlan, archiveRuleEntities);
    }

    @Override
    public void update(long id, LocaleString name, ArchivePlan archivePlan, List<ArchiveRule> archiveRuleEntities) {
        DynamicObject queryObj = findDynamicObjectById(id);
        assertCanEdit(queryObj);
        queryObj.set("name", name);
        // Rule rows are written by SQL before the plan and header are saved, so a failure in
        // updateExecPlan or the final update leaves the new rules in place.
        updateArchiveRule(id, archiveRuleEntities);
        updateExecPlan(queryObj, archivePlan);
        try {
            EntityCoreInvokeUtils.businessDataWriter_update.invoke(null, dataEntityType, new Object[]{queryObj});
        } catch (Exception e) {
            throw ExceptionUtil.wrap(e);
        }
    }

    @Override
    public void retry(long taskId) {
        ArchiveTaskEntity archiveTaskEntity = ArchiveTaskRepository.get().loadTask(taskId);
        ArchiveTaskStatusEnum taskStatus = archiveTaskEntity.getTaskstatus();
        String entityNumber = archiveTaskEntity.getEntitynumber();
        // Only EXECUTING or FAILED tasks may be retried; any other status is rejected before a
        // lock is taken.
        if (!(taskStatus == ArchiveTaskStatusEnum.EXECUTING || taskStatus == ArchiveTaskStatusEnum.FAILED)) {
            throw ExceptionUtil.wrap(ResManager.loadKDString("失败或执行中的任务可重试，其它状态操作无效。", "ArchiveScheduleImpl_11", "bos-archive"));
        }
        // The lock key combines account and entity number, the same key ArchiveService builds for
        // archive task locking.
        String lockKey = ArchiveService.getArchiveTaskLockKey(RequestContext.get().getAccountId(), entityNumber);

        DLock lock = DLock.create(lockKey);
        // tryLock does not wait: if another holder has the lock, the task is taken to be running
        // normally and the retry is refused.
        if (lock.tryLock()) {
            try {
                // Reset order is split tasks first, then sub tasks of every split task plus the
                // task itself, then the task record, all while holding the lock.
                ArchiveSplitTaskRepository.get().setSplitTaskUnexecuted(taskId);
                List<ArchiveSplitTaskEntity> splitTaskEntityList = ArchiveSplitTaskRepository.get().loadSplitTaskList(taskId);
                List<Long> idList = splitTaskEntityList.stream().map(ArchiveSplitTaskEntity::getId).collect(Collectors.toList());
                idList.add(taskId);
                ArchiveSubTaskRepository.get().setSubTaskUnexecuted(idList);
                ArchiveTaskRepository.get().setTaskUnexecuted(taskId);
            } finally {
                // Released in finally so a failing reset still frees the lock.
                lock.unlock();
            }
        } else {
            throw ExceptionUtil.wrap(ResManager.loadKDString("任务正常执行中，操作无效。", "ArchiveScheduleImpl_10", "bos-archive"));
        }
    }

    /**
     * 判断方案是不是已启用
     */
    private void assertCanEdit(DynamicObject queryObj) {
        String enable = queryObj.getString("enable");
        // Shared guard for every edit path; only the exact value "1" blocks editing.
        if (Objects.equals(enable, "1")) { // 已启用的
            throw ExceptionUtil.wrap(ResManager.loadKDString("已启用，不允许操作。", "ArchiveScheduleImpl_3", "bos-archive"));
        }
    }

    /**
     * 更新执行计划
     */
    private void updateExecPlan(DynamicObject queryObj, ArchivePlan archivePlan) {
        long scheduleId = queryObj.getLong("id");
        String planId = queryObj.getString("scheduleplanid");
        // Looks up the plan currently linked to the schedule; an empty or stale plan id yields
        // null.
        DynamicObject scheduleObj = ORM.create().queryOne("sch_schedule", new QFilter("id", "=", planId).toArray());
        // With no existing plan, a new job and plan are created exactly as in add, and the new
        // plan id replaces the stored one.
        if (Objects.isNull(scheduleObj)) { // 不存在调度计划，新建
            // 创建调度
            String jobNumber = "ARCHIVE_SCHAPI_" + DateTimeFormatter.ofPattern("yyyyMMdd-HHmmssSSS").format(LocalDateTime.now());
            String jobId = ScheduleApiInvokeUtils.createJob(scheduleId, jobNumber);
            // 创建调度计划
            planId = ScheduleApiInvokeUtils.createPlan(archivePlan, jobId, jobNumber);
            DB.execute(DBRoute.basedata, "insert into t_sch_schedule_entry (fid, fentryid, fseq, fjobnumber) " +
                            "values (?, ?, ?, ?)",
                    new Object[]{planId, ID.genLongId(), 0, jobId});
        } else {
            // An existing plan is updated in place, so its id stays the same.
            ScheduleApiInvokeUtils.updatePlan(scheduleObj, archivePlan);
        }
        String execPlan = getExecPlan(planId);
        queryObj.set("scheduleplanid", planId);
        queryObj.set("execplan", execPlan);
        // The end time is stored as the Date from the plan here, whereas add stores it as a
        // Calendar.
        queryObj.set("endtime", archivePlan.getEndTime());
    }

    /**
     * 获取执行计划的显示文本
     */
    private String getExecPlan(String planId) {
        // The plan row is assumed to exist; the result of queryOne is dereferenced directly.
        String execPlan = orm.queryOne("sch_schedule", "id,txtdesc", new QFilter("id", "=", planId).toArray()).getString("txtdesc");
        // Text longer than 153 characters is cut to its first 150 plus "...", so stored text never
        // exceeds 153 characters; a 200-character text becomes 153, while one of exactly 153 is
        // kept whole.
        if (StringUtils.isNotEmpty(execPlan) && execPlan.length() > 153) {
            execPlan = execPlan.substring(0, 150) + "...";
        }
        return execPlan;
    }

    /**
     * 归档规则更新，清除原始数据，重新进行插入。t_cbs_archi_scheduleentry
     */
    private void updateArchiveRule(long id, List<ArchiveRule> archiveRuleEntities) {
        // Rules may not change while the schedule's run has not ended.
        if (!ArchiveManager.get().checkScheduleEnd(id)) {
            throw ExceptionUtil.wrap(ResManager.loadKDString("调度任务正在运行，不允许修改归档规则。", "ArchiveScheduleImpl_4", "bos-archive"));
        }
        // Passing this schedule's id excludes it from the reference check, so it may keep the
        // rules it already holds.
        checkRules(id, archiveRuleEntities);
        String deleteSql = "delete from t_cbs_archi_scheduleentry where fid = ?";
        // All existing rule rows for the schedule are deleted, then the full list is inserted
        // again with fresh entry ids and sequence numbers from 1.
        DB.execute(DBRoute.base, deleteSql, new Object[]{id});
        String insertSql = "insert into t_cbs_archi_scheduleentry(fid, fentryid, fseq, fconfigid) values (?, ?, ?, ?)";
        List<Object[]> paramList = new ArrayList<>(archiveRuleEntities.size());
        for (int i = 0; i < archiveRuleEntities.size(); i++) {
            paramList.add(new Object[]{id, ID.genLongId(), i + 1, archiveRuleEntities.get(i).getId()});
        }
        DB.executeBatch(DBRoute.base, insertSql, paramList);
    }

    private DynamicObject findDynamicObjectById(long id) {
        try {
            // Loads a single record by primary key together with its entries; the reflective
            // result is cast to DynamicObject.
            return (DynamicObject) EntityCoreInvokeUtils.businessDataReader_loadSingle.invoke(null, id, dataEntityType);
        } catch (Exception e) {
            throw ExceptionUtil.wrap(e);
        }
    }

    private ArchiveSchedule convert2Pojo(DynamicObject dynamicObj) {
        // Uses the name in the current locale and falls back to the "GLang" entry when that is
        // empty.
        String localeValue = dynamicObj.getLocaleString("name").getLocaleValue();
        if (StringUtils.isEmpty(localeValue)) {
            localeValue = (String) dynamicObj.getLocaleString("name").getItem("GLang");
        }

        ArchiveSchedule entity = new ArchiveSchedule();
        entity.setId(dynamicObj.getLong("id"));
        entity.setNumber(dynamicObj.getString("number"));
        entity.setName(localeValue);
        entity.setExecPlan(dynamicObj.getString("execplan"));
        entity.setPlanId(dynamicObj.getString("scheduleplanid"));
        entity.setEndTime(dynamicObj.getDate("endtime"));
        entity.setMovingTypeEnum(ArchiveConfigMovingTypeEnum.from(dynamicObj.getString("movingtype")));
        // masterId is copied from id, matching add, which sets masterid and id to the same value.
        entity.setMasterId(entity.getId());
        entity.setStatus(dynamicObj.getString("status"));
        entity.setEnable(dynamicObj.getString("enable"));
        return entity;
    }

    /**
     * 对规则进行校验，逻辑如下所示：
     * 1.校验归档规则不能为空
     * 2.查询本地已保存的计划中已经引用到的规则，是否存在重复引用的规则
     * 3.判断所要保存的规则是否存在重复引用的规则
     */
    private void checkRules(long id, List<ArchiveRule> archiveRuleEntities) {
        // Null or empty rule lists are rejected before any query runs.
        if (CollectionUtils.isEmpty(archiveRuleEntities)) {
            throw ExceptionUtil.wrap(ResManager.loadKDString("归档规则不能为空。", "ArchiveScheduleImpl_5", "bos-archive"));
        }

        List<QFilter> qFilters = new ArrayList<>(2);
        QFilter movingTypeFilter = new QFilter("movingtype", "=", ArchiveConfigMovingTypeEnum.ARCHIVE.getKey());
        qFilters.add(movingTypeFilter);
        // An id of 0 means the check is for a new schedule, so no schedule is excluded.
        if (id != 0) {
            qFilters.add(new QFilter("id", "!=", id));
        }
        DynamicObject[] load;
        try {
            // Loads only the entry rule field of the other archive schedules, enough to collect
            // which rules they already reference.
            load = (DynamicObject[]) EntityCoreInvokeUtils.businessDataServiceHelper_load.invoke(null, "bos_cbs_archi_schema",
                    "entryentity.config",
                    qFilters.toArray(new QFilter[0]));
        } catch (Exception e) {
            throw ExceptionUtil.wrap(e);
        }

        // Holds the primary keys of every rule referenced by another archive schedule.
        Set<Object> loadEntryPkSet = new HashSet<>(load.length * 2);

        for (DynamicObject dynamicObject : load) {
            DynamicObjectCollection entryLoad = dynamicObject.getDynamicObjectCollection("entryentity");
            for (DynamicObject object : entryLoad) {
                loadEntryPkSet.add(object.getDynamicObject("config").getPkValue());
            }
        }

        Set<String> refRuleSet = new HashSet<>(archiveRuleEntities.size());
        // 判断所要保存的规则是否已经存在引用
        archiveRuleEntities.forEach(archiveRule -> {
            // Collects the numbers of requested rules already referenced elsewhere, for use in the
            // error message.
            if (loadEntryPkSet.contains(archiveRule.getId())) {
                refRuleSet.add(archiveRule.getNumber());
            }
        });

        // 校验是否存在相同的规则
        long distinctCount = archiveRuleEntities.stream().map(ArchiveRule::getId).distinct().count();
        if (distinctCount != archiveRuleEntities.size()) {
            throw ExceptionUtil.wrap(ResManager.loadKDString("存在相同的归档规则，请重新配置。", "ArchiveScheduleImpl_6", "bos-archive"));
        }

        // 如果存在引用的规则，则需要进行提示
        if (!refRuleSet.isEmpty()) {
            // Joins the referencing rule numbers with commas, for example "R1,R2", and inserts
            // them into the message.
            String tips = String.join(",", refRuleSet);
            throw ExceptionUtil.wrap(ResManager.loadKDString("%s已被其他调度调用，请重新配置。", "ArchiveScheduleImpl_7", "bos-archive", tips));
        }
    }


    /**
     * Private so that INSTANCE, reached through get(), is the only instance.
     */
    private ArchiveScheduleApiImpl() {
    }

    public static ArchiveScheduleApiImpl get() {
        // Checked on every call, so the instance is handed out only while the account has
        // archiving enabled.
        if (!AccountEnable.isAccountEnable()) {
            throw ExceptionUtil.wrap(ResManager.loadKDString("请先开启数据归档配置。", "ArchiveScheduleImpl_8", "bos-archive"));
        }
        return INSTANCE;
    }


}
