// Replacement for xUtils's WhereBuilder: a WHERE clause whose values are bound as arguments, never concatenated.
package com.lidroid.xutils.db.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Each value is bound as a ? argument, and only b() exists, whereas xUtils writes the values into
 * the SQL text and also offers and(), or() and expr().
 */
public class WhereBuilder {

    private static final List<String> OPERATORS = Arrays.asList("=", "==", "!=", "<>", "<", "<=", ">", ">=",
            "like", "not like", "in", "not in", "is", "is not");

    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder builder = new WhereBuilder();
        String operator = op == null ? "" : op.trim().toLowerCase();
        if (!OPERATORS.contains(operator)) {
            throw new IllegalArgumentException("unsupported operator: " + op);
        }
        builder.sql.append('"').append(columnName.replace("\"", "\"\"")).append("\" ");
        if (value == null) {
            boolean negated = operator.equals("!=") || operator.equals("<>") || operator.equals("is not");
            builder.sql.append(negated ? "IS NOT NULL" : "IS NULL");
        } else if (operator.equals("in") || operator.equals("not in")) {
            List<Object> values = new ArrayList<Object>();
            if (value instanceof Iterable) {
                for (Object v : (Iterable<?>) value) {
                    values.add(v);
                }
            } else if (value.getClass().isArray()) {
                for (int i = 0; i < Array.getLength(value); i++) {
                    values.add(Array.get(value, i));
                }
            } else {
                values.add(value);
            }
            builder.sql.append(operator.toUpperCase()).append(" (");
            for (int i = 0; i < values.size(); i++) {
                builder.sql.append(i == 0 ? "?" : ",?");
                builder.args.add(toArg(values.get(i)));
            }
            builder.sql.append(')');
        } else {
            builder.sql.append(operator.toUpperCase()).append(" ?");
            builder.args.add(toArg(value));
        }
        return builder;
    }

    private static String toArg(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        return String.valueOf(value);
    }

    public String toSql() {
        return sql.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[args.size()]);
    }
}
