/*
 * Reads the schema.sql resource, drops lines that start with --, splits the rest at each semicolon
 * and runs each non-blank piece on one connection from the data source. It commits at the end only
 * when auto-commit is off.
 */
package com.ibm.it.rome.common.pooler.impl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

/**
 * Creates the tables of the database (schema.sql beside this class) where they are missing.
 */
final class DatabaseSchema {
	private DatabaseSchema() {}

	static void create(DataSource ds) throws SQLException {
		StringBuffer script = new StringBuffer();
		try {
			InputStream in = DatabaseSchema.class.getResourceAsStream("schema.sql");
			BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			// Only whole-line comments are dropped; a -- that follows SQL on the same line stays
			// in the statement.
			for (String line; (line = r.readLine()) != null; )
				if (!line.trim().startsWith("--"))
					script.append(line).append('\n');
			r.close();
		} catch (IOException e) {
			throw new SQLException("Cannot read the database schema: " + e.getMessage());
		}
		Connection c = ds.getConnection();
		try {
			Statement s = c.createStatement();
			// Every semicolon ends a statement, so the script may use semicolons only as statement
			// ends.
			String[] statements = script.toString().split(";");
			for (int i = 0; i < statements.length; i++)
				if (statements[i].trim().length() > 0)
					s.execute(statements[i]);
			s.close();
			if (!c.getAutoCommit())
				c.commit();
		} finally {
			c.close();
		}
	}
}
