/*
 * Walks one schedule through the API against the database: add, find and list, enable, a delete
 * refused while enabled, disable, full update, then delete. It prints what each step leaves.
 */
package kd.bos.archive.example;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import kd.bos.archive.api.dto.ArchivePlan;
import kd.bos.archive.api.dto.ArchiveRule;
import kd.bos.archive.api.service.impl.ArchiveScheduleApiImpl;
import kd.bos.context.RequestContext;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;

/** Does the host's part (request context, archiving switched on for the account), then runs the API's jobs. */
public class ArchiveScheduleExample {

    public static void main(String[] args) {
        // Both steps must come before ArchiveScheduleApiImpl.get, which the tests show refuses an
        // account whose archiving is off.
        RequestContext.set(new RequestContext("example", 1L));
        DB.execute(DBRoute.base, "insert into t_cbs_archi_accountenable (faccountid, fenable) values (?, ?)", new Object[]{"example", "1"});
        ArchiveScheduleApiImpl api = ArchiveScheduleApiImpl.get();

        // The cron fires at 01:00:00 on day 1 of every month.
        long id = api.add("Monthly archive", plan("0 0 1 1 * ?"), rules(1, 2)).getId();
        System.out.println("added and found: " + api.find(id).getName() + " [" + api.find(id).getExecPlan() + "]");
        System.out.println("all: " + api.findAll().size());
        api.enable(id);
        System.out.println("enabled: " + api.find(id).getEnable());
        // Delete is expected to fail here because the schedule is enabled; the message is printed
        // and the walk goes on.
        try {
            api.delete(id);
        } catch (RuntimeException e) {
            System.out.println("delete refused: " + e.getMessage());
        }
        // Disabling must come first, since an enabled schedule may be neither updated nor deleted.
        api.disable(id);
        // Replaces the name, the plan (daily at 02:00) and the rules, leaving rule 2 only.
        api.update(id, "Daily archive", plan("0 0 2 * * ?"), rules(2));
        System.out.println("updated: " + api.find(id).getName() + " [" + api.find(id).getExecPlan() + "]");
        api.delete(id);
        System.out.println("deleted; all: " + api.findAll().size());
    }

    private static ArchivePlan plan(String cron) {
        ArchivePlan plan = new ArchivePlan();
        plan.setStartTime(new Date());
        // Ends one year ahead: 365 × 24 × 3600 × 1000 = 31,536,000,000 ms. The L suffix keeps this
        // in long arithmetic, since the value exceeds int range.
        plan.setEndTime(new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000));
        plan.setCronExpression(cron);
        return plan;
    }

    /**
     * Each rule number is "RULE-" plus the id; id 2 gives RULE-2.
     */
    private static List<ArchiveRule> rules(long... ids) {
        return Arrays.stream(ids).mapToObj(id -> {
            ArchiveRule rule = new ArchiveRule();
            rule.setId(id);
            rule.setNumber("RULE-" + id);
            return rule;
        }).toList();
    }
}
