// Stand-in for the platform's database access: one H2 database, its JDBC URL the setting
// archive.db.url (in memory by default), made from schema.sql on first use.
package kd.bos.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DB {

    private static Connection connection;

    private static Connection connection() throws SQLException {
        if (connection == null) {
            connection = DriverManager.getConnection(System.getProperty("archive.db.url", "jdbc:h2:mem:archive;DB_CLOSE_DELAY=-1"));
            connection.createStatement().execute("runscript from 'classpath:/schema.sql'");
        }
        return connection;
    }

    public static void execute(DBRoute route, String sql, Object[] params) {
        executeBatch(route, sql, Collections.singletonList(params));
    }

    /**
     * The route argument is ignored in this stub, so every route reaches the one H2 connection,
     * unlike the platform, which picks the database by route.
     */
    public static synchronized void executeBatch(DBRoute route, String sql, List<Object[]> paramsList) {
        try (PreparedStatement statement = connection().prepareStatement(sql)) {
            for (Object[] params : paramsList) {
                prepare(statement, params).executeUpdate();
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The rows of a query, each a map from lower-case column name to value. */
    public static synchronized List<Map<String, Object>> query(DBRoute route, String sql, Object[] params) {
        // The route is ignored here as well, so queries on any route read the same database.
        try (PreparedStatement statement = connection().prepareStatement(sql); ResultSet resultSet = prepare(statement, params).executeQuery()) {
            ResultSetMetaData metaData = resultSet.getMetaData();
            List<Map<String, Object>> rows = new ArrayList<>();
            while (resultSet.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= metaData.getColumnCount(); i++) {
                    row.put(metaData.getColumnLabel(i).toLowerCase(), resultSet.getObject(i));
                }
                rows.add(row);
            }
            return rows;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private static PreparedStatement prepare(PreparedStatement statement, Object[] params) throws SQLException {
        for (int i = 0; i < params.length; i++) {
            statement.setObject(i + 1, params[i]);
        }
        return statement;
    }
}
