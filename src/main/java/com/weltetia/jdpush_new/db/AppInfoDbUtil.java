/*
 * Stores per-application push records in the SQLite table app_info: app id, secret, device token,
 * package name, versions, time and update status. Every text column is encrypted with SecurityUtil
 * on write and decrypted on read. Each public method opens the writable database, does its work
 * through private helpers that use mDatabase, and closes the database in finally, so the helpers
 * assume it is already open. All methods are synchronized on the one instance from getInstance.
 * Lookups compare encrypted values, so they match only when encrypt yields the same text as when
 * the row was written. Exceptions are swallowed and end as no change, false, null or an empty
 * list.
 */
package com.weltetia.jdpush_new.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltetia.jdpush_new.appinfo.AppInfoChangeNotifier;
import com.weltetia.jdpush_new.entity.dbEntity.AppInfo;
import com.weltetia.jdpush_new.util.SecurityUtil;

import java.util.ArrayList;
import java.util.List;

public class AppInfoDbUtil extends BaseDBUtil {
	private static final String TAG = AppInfoDbUtil.class.getSimpleName();
	private static AppInfoDbUtil mAppInfoDbUtil;
	private static final String TABLE_NAME = "app_info";
	private static final String KEY_ID = "id";
	private static final String KEY_APPID = "app_id";
	private static final String KEY_APP_SECRET = "app_secret";
	private static final String KEY_DEVICE_TOKEN = "device_token";
	private static final String KEY_PACKNAME = "package_name";
	private static final String KEY_VERSION_APP = "version_app";
	private static final String KEY_VERSION_OS = "version_os";
	private static final String KEY_TIME = "time";
	private static final String KEY_UPDSTATUS = "update_status";

	public AppInfoDbUtil(Context context) {
		super(context);

	}

	/**
	 * Lazily creates one shared instance; only the first call's context is used to build it.
	 */
	public static AppInfoDbUtil getInstance(Context context) {
		if (mAppInfoDbUtil == null) {
			mAppInfoDbUtil = new AppInfoDbUtil(context);
		}
		return mAppInfoDbUtil;
	}

	public synchronized void addItem(AppInfo appInfo) {
		if (null == appInfo) {
			return;
		}
		try {
			openWritaleDB();
			// Inserts without checking for an existing row with the same app id; updateItem is the
			// path that merges into an existing row.
			add(getContentValues(appInfo));
		} catch (Exception e) {
		} finally {
			closeDB();
		}
	}

	private synchronized void add(ContentValues contentValues) {
		try {
			mDatabase.insert(TABLE_NAME, null, contentValues);
		} catch (Exception e) {
		}
	}

	public synchronized void delItem(String packName) {
		try {
			openWritaleDB();
			// The package name is encrypted first because the column holds encrypted text, and
			// every row whose stored value matches is deleted.
			del(SecurityUtil.encrypt(packName));
		} catch (Exception e) {
		} finally {
			closeDB();
		}
	}

	private synchronized void del(String packName) {
		try {
			String[] whereArgs ={ packName };
			mDatabase.delete(TABLE_NAME, KEY_PACKNAME + "=?", whereArgs);
		} catch (Exception e) {
		}
	}

	public synchronized void updateItem(AppInfo appInfo) {
		if (null == appInfo) {
			return;
		}
		try {
			openWritaleDB();
			updateOrInster(appInfo);
			// Listeners receive the caller's object, not the merged row, and only if the write
			// path threw nothing.
			AppInfoChangeNotifier.getInstance().notifyChange(appInfo);
		} catch (Exception e) {
		} finally {
			closeDB();
		}
	}

	private synchronized void updateOrInster(AppInfo mappInfo) {
		try {
			if (null == mappInfo) {
				return;
			}
			// Looks up the stored row by encrypted app id. If it is found, the incoming non-null
			// fields are merged onto it and the row is rewritten; otherwise the incoming record is
			// inserted as is.
			AppInfo appInfo = findApp(SecurityUtil.encrypt(mappInfo
					.getAppId()));
			if (null != appInfo) {
				// Example: stored token "a" and version "1", with incoming token null and version
				// "2", gives token "a" and version "2" after the merge.
				copyProperties(appInfo, mappInfo);
				// The merged row still carries the stored id, so the update writes back the same
				// primary key.
				update(getContentValues(appInfo), SecurityUtil.encrypt(appInfo
						.getAppId()));
			} else {
				add(getContentValues(mappInfo));
			}
		} catch (Exception e) {
		}
	}

	private synchronized void update(ContentValues contentValues, String appId) {
		try {
			String[] selectionArgs = new String[] { appId };
			// Updates every row whose encrypted app id equals the key.
			mDatabase.update(TABLE_NAME, contentValues, KEY_APPID + " = ?",
					selectionArgs);
		} catch (Exception e) {
		}

	}

	/**
	 * Copies only non-null fields from source into dest, so a null field means keep the existing
	 * value; a null source leaves dest unchanged.
	 */
	public static synchronized void copyProperties(AppInfo dest,
			AppInfo sourceAppInfo) {
		if (null != sourceAppInfo) {
			if (null != sourceAppInfo.getId()) {
				dest.setId(sourceAppInfo.getId());
			}
			if (null != sourceAppInfo.getAppId()) {
				dest.setAppId(sourceAppInfo.getAppId());
			}
			if (null != sourceAppInfo.getAppSecret()) {
				dest.setAppSecret(sourceAppInfo.getAppSecret());
			}
			if (null != sourceAppInfo.getDeviceToken()) {
				dest.setDeviceToken(sourceAppInfo.getDeviceToken());
			}
			if (null != sourceAppInfo.getPackageName()) {
				dest.setPackageName(sourceAppInfo.getPackageName());
			}
			if (null != sourceAppInfo.getVersion_app()) {
				dest.setVersion_app(sourceAppInfo.getVersion_app());
			}
			if (null != sourceAppInfo.getVersion_os()) {
				dest.setVersion_os(sourceAppInfo.getVersion_os());
			}
			if (null != sourceAppInfo.getTime()) {
				dest.setTime(sourceAppInfo.getTime());
			}
			if (null != sourceAppInfo.getUpdateStatus()) {
				dest.setUpdateStatus(sourceAppInfo.getUpdateStatus());
			}
		}
	}

	private synchronized ContentValues getContentValues(AppInfo appInfo) {
		// A null appInfo gives an empty ContentValues, and an exception while encrypting returns
		// whatever values were filled so far.
		ContentValues contentValues = null;
		try {
			contentValues = new ContentValues();
			if (null != appInfo) {
				// The id is put even when null; SQLite assigns a new key when NULL is inserted
				// into an INTEGER PRIMARY KEY column.
				contentValues.put(KEY_ID, appInfo.getId());
				contentValues.put(KEY_APPID,
						SecurityUtil.encrypt(appInfo.getAppId()));
				contentValues.put(KEY_APP_SECRET,
						SecurityUtil.encrypt(appInfo.getAppSecret()));
				contentValues.put(KEY_DEVICE_TOKEN,
						SecurityUtil.encrypt(appInfo.getDeviceToken()));
				contentValues.put(KEY_PACKNAME,
						SecurityUtil.encrypt(appInfo.getPackageName()));
				contentValues.put(KEY_UPDSTATUS,
						SecurityUtil.encrypt(appInfo.getUpdateStatus()));
				contentValues.put(KEY_VERSION_APP,
						SecurityUtil.encrypt(appInfo.getVersion_app()));
				contentValues.put(KEY_VERSION_OS,
						SecurityUtil.encrypt(appInfo.getVersion_os()));
				contentValues.put(KEY_TIME,
						SecurityUtil.encrypt(appInfo.getTime()));

			}
		} catch (Exception e) {
		}
		return contentValues;
	}

	/**
	 * 创建表
	 * 
	 * @param database
	 */
	public synchronized static void createTableAppInfo(SQLiteDatabase database) {
		try {
			StringBuilder sqlBuilder = new StringBuilder(200);
			// Every column except id is VARCHAR because the stored values are encrypted strings;
			// IF NOT EXISTS makes repeated calls harmless.
			sqlBuilder.append("CREATE TABLE IF NOT EXISTS ")
					.append(TABLE_NAME).append(" (").append(KEY_ID)
					.append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
					.append(KEY_APPID).append(" VARCHAR,")
					.append(KEY_APP_SECRET).append(" VARCHAR,")
					.append(KEY_DEVICE_TOKEN).append(" VARCHAR,")
					.append(KEY_PACKNAME).append(" VARCHAR,")
					.append(KEY_UPDSTATUS).append(" VARCHAR,")
					.append(KEY_VERSION_APP).append(" VARCHAR,")
					.append(KEY_TIME).append(" VARCHAR,")
					.append(KEY_VERSION_OS).append(" VARCHAR)");
			String sql = sqlBuilder.toString();
			database.execSQL(sql);
		} catch (Exception e) {
		}
	}

	/**
	 * 删除表
	 * 
	 * @param database
	 *            ：数据库；
	 */
	public synchronized static void dorpTableAppInfo(SQLiteDatabase database) {
		try {
			StringBuilder sqlBuilder = new StringBuilder(200);
			// IF EXISTS lets this run even when the table was never created.
			sqlBuilder.append("DROP TABLE IF EXISTS ").append(TABLE_NAME);
			String sql = sqlBuilder.toString();
			database.execSQL(sql);
		} catch (Exception e) {
		}
	}

	public synchronized boolean exists(String appId) {
		try {
			openWritaleDB();
			// Returns false both when no row matches and when opening or querying fails.
			return appExists(SecurityUtil.encrypt(appId));
		} catch (Exception e) {
			return false;
		} finally {
			closeDB();
		}
	}

	private synchronized boolean appExists(String appId) {
		boolean retValue = false;
		try {
			AppInfo app = findApp(appId);
			if (null != app) {
				retValue = true;
			}
		} catch (Exception e) {
		}
		return retValue;
	}

	/**
	 * 获取表中所有数据
	 */
	public synchronized List<AppInfo> findAllAppInfo() {
		List<AppInfo> appInfos = null;
		Cursor cursor = null;
		try {
			// The list is created before the database is opened, so a failure yields an empty or
			// partly filled list rather than null.
			appInfos = new ArrayList<AppInfo>();
			openWritaleDB();
			cursor = mDatabase.query(TABLE_NAME, null, null, null, null, null,
					null);
			// moveToFirst is false on an empty table, which leaves the list empty.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					AppInfo appInfo = new AppInfo();
					appInfo.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
					appInfo.setAppId(SecurityUtil.decrypt(cursor
							.getString(cursor.getColumnIndex(KEY_APPID))));
					appInfo.setAppSecret(SecurityUtil.decrypt(cursor
							.getString(cursor.getColumnIndex(KEY_APP_SECRET))));
					appInfo.setDeviceToken(SecurityUtil.decrypt(cursor
							.getString(cursor.getColumnIndex(KEY_DEVICE_TOKEN))));
					appInfo.setPackageName(SecurityUtil.decrypt(cursor
							.getString(cursor.getColumnIndex(KEY_PACKNAME))));
					appInfo.setVersion_app(SecurityUtil.decrypt(cursor
							.getString(cursor.getColumnIndex(KEY_VERSION_APP))));
					appInfo.setUpdateStatus(SecurityUtil.decrypt(cursor
							.getString(cursor.getColumnIndex(KEY_UPDSTATUS))));
					appInfo.setVersion_os(SecurityUtil.decrypt(cursor
							.getString(cursor.getColumnIndex(KEY_VERSION_OS))));
					appInfo.setTime(SecurityUtil.decrypt(cursor
							.getString(cursor.getColumnIndex(KEY_TIME))));
					appInfos.add(appInfo);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDB();
		}
		return appInfos;
	}

	public synchronized AppInfo findAppByAppid(String appId) {
		AppInfo appInfo = null;
		try {
			openWritaleDB();
			appInfo = findApp(SecurityUtil.encrypt(appId));
			// Notification runs even when no row was found, passing null.
			AppInfoChangeNotifier.getInstance().notifyChange(appInfo);
		} catch (Exception e) {
		} finally {
			closeDB();
		}
		return appInfo;
	}

	private synchronized AppInfo findApp(String appId) {
		Cursor cursor = null;
		AppInfo appInfo = null;
		try {
			String[] selectionArgs = new String[] { appId };
			cursor = mDatabase.query(TABLE_NAME, null, KEY_APPID + "=?",
					selectionArgs, null, null, null);
			// Only the first matching row is read, and the cursor is closed after getAppInfo has
			// copied its values.
			appInfo = getAppInfo(cursor);

		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return appInfo;

	}

	private synchronized AppInfo getAppInfo(Cursor cursor) {
		AppInfo appInfo = null;
		if (cursor != null) {
			try {
				// Returns null when the cursor has no rows or when reading a column fails
				// part-way.
				if (cursor.moveToFirst()) {
					AppInfo info = new AppInfo();
					info.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
					info.setAppId(SecurityUtil.decrypt(cursor.getString(cursor
							.getColumnIndex(KEY_APPID))));
					info.setAppSecret(SecurityUtil.decrypt(cursor
							.getString(cursor.getColumnIndex(KEY_APP_SECRET))));
					info.setDeviceToken(SecurityUtil.decrypt(cursor
							.getString(cursor.getColumnIndex(KEY_DEVICE_TOKEN))));
					info.setPackageName(SecurityUtil.decrypt(cursor
							.getString(cursor.getColumnIndex(KEY_PACKNAME))));
					info.setVersion_app(SecurityUtil.decrypt(cursor
							.getString(cursor.getColumnIndex(KEY_VERSION_APP))));
					info.setTime(SecurityUtil.decrypt(cursor.getString(cursor
							.getColumnIndex(KEY_TIME))));
					info.setUpdateStatus(SecurityUtil.decrypt(cursor
							.getString(cursor.getColumnIndex(KEY_UPDSTATUS))));
					info.setVersion_os(SecurityUtil.decrypt(cursor
							.getString(cursor.getColumnIndex(KEY_VERSION_OS))));
					appInfo = info;
				}
			} catch (Exception e) {
			}
		}

		return appInfo;
	}
}
