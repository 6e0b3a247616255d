/*
 * Opens the named asset through the given context, parses it as XML and runs the text of each
 * statement element against the database in document order. Any failure, whether in parsing or in
 * SQL, ends the run as a DBException. This method opens no transaction of its own, so statements
 * run before a failure stay applied.
 */
package com.cyvotia.app543198.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app543198.error.DBException;
import com.cyvotia.app543198.systems.LogSystem;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Runs an SQL script from the assets: an XML file whose &lt;statement&gt; elements, each holding
 * one SQL statement, are executed in document order.
 */
public class SqlLiteRunner {
	private SQLiteDatabase database;
	private String scriptName;

	public SqlLiteRunner(SQLiteDatabase database, String scriptName) {
		this.database = database;
		this.scriptName = scriptName;
	}

	public void execute(Context context) throws DBException {
		InputStream in = null;
		try {
			in = context.getAssets().open(scriptName);
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			NodeList statements = doc.getElementsByTagName("statement");
			for (int i = 0; i < statements.getLength(); i++) {
				// trim() drops the whitespace and line breaks around each statement in the XML;
				// getTextContent also joins the text of any nested nodes.
				String sql = statements.item(i).getTextContent().trim();
				LogSystem.getLogger().debug("SqlLiteRunner " + scriptName + ": " + sql);
				database.execSQL(sql);
			}
		} catch (Exception e) {
			throw new DBException("Script " + scriptName + " failed", e);
		} finally {
			// The stream is closed even after a failure, and a close error is dropped so that it
			// can't replace the DBException.
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignore) {
				}
			}
		}
	}
}
