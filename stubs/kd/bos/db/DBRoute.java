// Stand-in for the platform's database routes: every route leads to the one database of DB.
package kd.bos.db;

public enum DBRoute {
    base, basedata
}
