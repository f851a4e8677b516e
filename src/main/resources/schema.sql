create table if not exists t_cbs_archi_accountenable (faccountid varchar primary key, fenable varchar);
create table if not exists t_cbs_archi_schema (fid bigint primary key, fmasterid bigint, fnumber varchar, fname varchar,
    fexecutor bigint, fexecplan varchar, fscheduleplanid varchar, fendtime timestamp, fmovingtype varchar,
    fcreator bigint, fmodifier bigint, fcreatetime timestamp, fstatus varchar, fenable varchar);
create table if not exists t_cbs_archi_scheduleentry (fentryid bigint primary key, fid bigint, fseq int, fconfigid bigint);
create table if not exists t_cbs_archi_task (fid bigint primary key, fscheduleid bigint, fentitynumber varchar, ftaskstatus varchar);
create table if not exists t_cbs_archi_splittask (fid bigint primary key, ftaskid bigint, ftaskstatus varchar);
-- fparentid: the split task, or the task itself, that the subtask belongs to
create table if not exists t_cbs_archi_subtask (fid bigint primary key, fparentid bigint, ftaskstatus varchar);
-- the scheduler's tables, kept by its stand-in in stubs/
create table if not exists t_sch_job (fid varchar primary key, fnumber varchar, fscheduleid bigint);
create table if not exists t_sch_schedule (fid varchar primary key, fnumber varchar, fstarttime timestamp,
    fendtime timestamp, fcron varchar, ftxtdesc varchar);
create table if not exists t_sch_schedule_entry (fentryid bigint primary key, fid varchar, fseq int, fjobnumber varchar);
