/*
 * Pairs an SQL string with its argument list in final fields.
 */
package sql;

import java.util.List;

public final class SqlStatement {
   public final String sql;
   public final List arguments;

   public SqlStatement(String sql, List arguments) {
      this.sql = sql;
      this.arguments = arguments;
   }
}
