package kd.bos.archive.config;

import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;

public class AccountEnable {

    /** Archiving is on for the current account only where its setting is "1". */
    public static boolean isAccountEnable() {
        List<Map<String, Object>> rows = DB.query(DBRoute.base, "select fenable from t_cbs_archi_accountenable where faccountid = ?",
                new Object[]{RequestContext.get().getAccountId()});
        return !rows.isEmpty() && "1".equals(rows.get(0).get("fenable"));
    }
}
