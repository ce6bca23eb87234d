/*
 * Stores named settings as text rows in the VARIABLE_DATA table of one SQLite database, keyed by
 * the names of EVariable constants. Each read, insert, update or delete opens a writable
 * connection through openConnection, runs one statement and then closes the helper, so no
 * connection is left open between these calls. The handle from the latest openConnection is kept
 * in a field that executeSQLQueries and getSQLiteDB reuse, so openConnection has to run before
 * those. onCreate creates nothing; within this class, only SQL passed to readSQlFile or
 * executeSQLQueries can create the table.
 */
package db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import constants.EVariable;

import java.io.InputStream;

public class DAO extends SQLiteOpenHelper {

	public static final String CLASS = DAO.class.getSimpleName();
	// ------------------------------------------------------------------------
	public static final String DB_NAME = "BATTERYDB";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which only calls the empty onCreate, so
	 * an upgrade changes no schema.
	 */
	public static final int DB_VERSION = 1;
	public static final String TABLE_VARIABLE_DATA = "VARIABLE_DATA";
	/**
	 * Holds the last DAO that was built by either path: the constructor overwrites it, so a direct
	 * new DAO(...) replaces the instance that getInstance returns.
	 */
	private static DAO dao = null;
	// FIELD-SQLiteDatabase
	private SQLiteDatabase sqliteDatabase;

	// Constructor
	public DAO(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		dao = this;
	}

	/**
	 * Creates an instance from the given context only when none is stored; on later calls the
	 * context argument is ignored.
	 */
	static public DAO getInstance(Context context) {
		if (dao == null) {
			dao = new DAO(context);
		}
		return dao;
	}

	// open Database connection
	public void openConnection() throws SQLException {
		// getWritableDatabase creates or opens the database file and can throw SQLException; the
		// handle is cached for executeSQLQueries and getSQLiteDB.
		sqliteDatabase = this.getWritableDatabase();
	}

	// read sql from file
	public void readSQlFile(InputStream sqlQueryInputStream) {
		try {
			int data;
			String query = "";
			try {
				// Each byte read becomes one char, so the text is built byte by byte until read
				// returns -1.
				while ((data = sqlQueryInputStream.read()) != -1) {
					query += (char) data;
				}
			} catch (Exception e) {
				Log.e(CLASS, "Exception while reading SQL file, Reason: " + e.getMessage());
			} finally {
				// Runs in finally, so any text read before a read failure is still split and
				// executed.
				executeSQLQueries(query);
			}
		} catch (Exception e) {
			// Catches failures from executeSQLQueries, for example a bad statement or an unopened
			// handle, and logs them.
			Log.d(DAO.class.getSimpleName(), "Error while reading file and executing query. Reason: " + e.getMessage());
		}
	}

	// Execute sql query
	public boolean executeQuery(String query) {
			boolean isSuccess = false;
	try
		{
			openConnection();
			Log.d(CLASS, "query: " + query);
			sqliteDatabase.execSQL(query);
			// Set only after execSQL returns without throwing, so the result is true only for a
			// statement that ran.
			isSuccess = true;
			Log.d(CLASS, "query executed: " + query);
		} catch (Exception e) {
			Log.d(CLASS, "Error while Updating data, Reason: " + e.getMessage());

		} finally {
			// Closes the helper whether or not the statement failed, so the cached handle is
			// closed after every call.
			closeConnection();
		}
		return isSuccess;
	}

	public void executeSQLQueries(String _inputStr) {

		// Null or blank input is skipped. The text is split on every ';', including any inside
		// quoted text, so "A; B; " yields "A", " B" and " ", and the blank piece is skipped.
		if (_inputStr != null && _inputStr.trim().length() > 0) {
			String[] qryArr = _inputStr.split(";");
			for (String _str : qryArr) {

				Log.d(CLASS, "Query : " + _str);
				if (_str != null && _str.trim().length() > 0) {
					// Uses the cached handle, which openConnection must have opened; there is no
					// transaction, so a throwing statement stops the loop and earlier statements
					// stay applied.
					sqliteDatabase.execSQL(_str);
				}
			}
		}
	}

	public void closeConnection() {
		this.close();
	}

	public SQLiteDatabase getSQLiteDB() {
		return sqliteDatabase;
	}

	// Method is called during creation of the database
	@Override
	public void onCreate(SQLiteDatabase sqlitedatabase) {
	}

	// Method is called during an upgrade of the database, e.g. if you increase
	// the database version
	@Override
	public void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion, int newVersion) {
		// Only calls the empty onCreate, so version changes alter no tables.
		onCreate(sqlitedatabase);
	}

	// Get Variable Values
	public String getVariableValue(EVariable eVariable) {
		String variableValue = null;
		// Sits outside the try, so if opening fails the exception reaches the caller and
		// closeConnection is not called.
		openConnection();

				String QUERY_TO_EXECUTE = "select VARVALUE from " + TABLE_VARIABLE_DATA + " where VARIABLE  = '" + eVariable.name()
				+ "' ";
		try {
		
			try {
				// The enum name is placed inside quotes in the WHERE clause.
				Cursor cursor = sqliteDatabase.rawQuery(QUERY_TO_EXECUTE, null);
				if (cursor != null) {
					try {
						// Reads only the first matching row; the result stays null when there is
						// no row, the cursor is null, or the query throws.
						if (cursor.moveToFirst()) {
							variableValue = cursor.getString(0);
						}
					} finally {
						cursor.close();
					}
				}
			} catch (Exception ex) {
				Log.e(CLASS, "Error while getting variableValue , Reason: " + ex.getMessage());
			}

		} finally {
			closeConnection();
		}


		return variableValue;
	}

	// Delete Variable Values
	public void deleteVariable(EVariable eVariable) {
		try
		{	
			Log.i(CLASS, "Method called deleteVariable " + eVariable.name());
			String QUERY_TO_EXECUTE = "DELETE FROM " + TABLE_VARIABLE_DATA + " WHERE VARIABLE = '" + eVariable.name() + "'";
			// executeQuery catches its own errors, so the catch below sees only errors raised
			// outside it.
			executeQuery(QUERY_TO_EXECUTE);
			
			Log.i(CLASS, "Deleted successfully: " + eVariable.name());
		} catch (Throwable e) {
			Log.e(CLASS, "Error while executing Delete Query for Variable: " + eVariable.name() + ". Reason: " + e.getMessage());
		} 

	}


	// Execute insert query
	public void prepareAndFireInsertQuery(EVariable eVariable, String variableDefaultValue) {
		try
		{	
			// GENERATE INSERT QUERY (quotes in the value are escaped)
			String query = "INSERT INTO " + TABLE_VARIABLE_DATA + " (VARIABLE, VARVALUE) VALUES ('" + eVariable.name() + "','"
					+ String.valueOf(variableDefaultValue).replace("'", "''") + "');";
			
			// EXECUTE QUERY
			executeQuery(query);

		} catch (Throwable ex) {
			Log.e(CLASS, "Error while executing Insert Query for Variable: " + eVariable.name() + ", DefaultValue: " + variableDefaultValue
					+ ". Reason: " + ex.getMessage());

		} 
	}

	// Execute update query
	public void prepareAndFireUpdateQuery(EVariable eVariable, String updateValue) {
	
		try
		{	
			// PREPARE UPDATE QUERY
			Log.d(CLASS, "UPDATE QUERY FOR : " + eVariable.name() + ", DefaultValue: " + updateValue);

			// quotes in the value are escaped
			String query = "UPDATE " + TABLE_VARIABLE_DATA + " SET VARVALUE = '" + String.valueOf(updateValue).replace("'", "''")
					+ "' where VARIABLE='" + eVariable.name() + "';";
			
			// EXECUTE UPDATE QUERY
			executeQuery(query);

		} catch (Throwable ex) {
			Log.e(CLASS, "Error while executing Update Query for Variable: " + eVariable.name() + ", UpdateValue: " + updateValue + ". Reason: "
					+ ex.getMessage());

		}
	}


}
