/*
 * Wraps a single xUtils DbUtils client over the database ZHHBPM.db at version 2 and exposes save,
 * update, delete, query and raw SQL helpers. The first getInstance call builds the client from its
 * context, and later calls return it unchanged whatever context they pass. The helpers catch the
 * library exception and report failure as false or null instead of throwing, so a null from a
 * single-row search means either no match or a failure. The instance helpers other than the two
 * raw SQL ones are synchronized on the one instance, which serializes access through them.
 */
package com.iss.zhhb.pm25.util;

import android.content.Context;
import android.database.Cursor;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * 数据库帮助类
 */
public class DbHelper implements DbUtils.DbUpgradeListener{
	private static final String DB_NAME = "ZHHBPM.db";
	/**
	 * Raising this number makes onUpgrade run on devices that hold the database at an older
	 * version.
	 */
	private static final int DB_VERSION = 2;
	private static DbHelper dbHelper;
	
	private DbUtils mDBClient;
	@Override
	public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
		dbUtils.getDatabase().execSQL("DROP TABLE IF EXISTS area_bean;");
	}
	private DbHelper(Context ctx) {
		DbUtils.DaoConfig config = new DbUtils.DaoConfig(ctx);

		config.setDbName(DB_NAME);
		config.setDbVersion(DB_VERSION);
		config.setDbUpgradeListener(this);
		mDBClient = DbUtils.create(config);
		mDBClient.configAllowTransaction(true);
		mDBClient.configDebug(true);
	}

	public static DbHelper getInstance(Context ctx) {
		if (dbHelper == null) {
			dbHelper = new DbHelper(ctx);
		}
		return dbHelper;
	}


	/**
	 * 添加
	 * @param bean
	 * @return
	 */
	public synchronized boolean save(Object bean) {
		try {
			mDBClient.save(bean);
		} catch (DbException e) {
		   if(e!=null){
			   e.printStackTrace();
		   }
			return false;
		}
		return true;
	}


	public synchronized boolean saveAll(List<?> beans) {
		try {
			mDBClient.saveAll(beans);
		} catch (DbException e) {
			if(e!=null){
				   e.printStackTrace();
			   }
			return false;
		}
		return true;
	}


	public synchronized boolean saveOrUpdate(Object bean) {
		try {
			mDBClient.saveOrUpdate(bean);
		} catch (DbException e) {
			if(e!=null){
				   e.printStackTrace();
			   }
			return false;
		}
		return true;
	}


	public synchronized boolean saveOrUpdateAll(List<?> beans) {
		try {
			mDBClient.saveOrUpdateAll(beans);
		} catch (DbException e) {
			if(e!=null){
				   e.printStackTrace();
			   }
			return false;
		}
		return true;
	}

	/**
	 * 按条件删除
	 * @param clazz
	 * @param colName
	 * @param cond1
	 * @return
	 */
	public synchronized boolean deleteCriteria(Class<?> clazz, String colName, String cond1) {
		try {
			// Deletes every row of clazz's table whose colName equals cond1, and returns true even
			// when no row matched.
			mDBClient.delete(clazz, WhereBuilder.b(colName, "=", cond1));
		} catch (Exception e) {
			if(e!=null){
				   e.printStackTrace();
			   }
			return false;
		}
		return true;
	}
	
	/**
	 * 按条件删除
	 * @param clazz
	 * @param colName
	 * @param cond1
	 * @param cond2
	 * @return
	 */
	public synchronized boolean deleteCriteria(Class<?> clazz, String colName, String cond1, String cond2) {

		try {
			// Here the third argument is passed as the comparison operator and the fourth as the
			// value, e.g. ("age", ">", "3").
			mDBClient.delete(clazz, WhereBuilder.b(colName, cond1, cond2));
		} catch (Exception e) {
			if(e!=null){
				   e.printStackTrace();
			   }
			return false;
		}
		return true;
	}
	
	/**
	 * 更新
	 * @param bean
	 * @return
	 */
	public synchronized boolean update(Object bean) {
		try {
			// Calls saveOrUpdate, so a bean not yet stored is inserted rather than reported as a
			// failure.
			mDBClient.saveOrUpdate(bean);
		} catch (Exception e) {
			if(e!=null){
				   e.printStackTrace();
			   }
			return false;
		}
		return true;
	}
	
	
	/**
	 * 修改选中的字段
	 * @param bean
	 * @param columnNames
	 * @return
	 */
	public synchronized boolean update(Object bean,String... columnNames) {
		try {
			// Writes only the listed columns of the bean's stored row.
			mDBClient.update(bean,columnNames);
		} catch (Exception e) {
			if(e!=null){
				   e.printStackTrace();
			   }
			return false;
		}
		return true;
	}
	/**
	 * 根据id查询
	 * @param what
	 * @param id
	 * @return
	 */
	public synchronized <T> Object searchOne(Class<T> what, int id) {
		Object bean = null;
		try {
			// Returns the first row whose id column equals id, or null when none matches or the
			// query throws; callers cast the Object result.
			bean = mDBClient.findFirst(Selector.from(what).where(
					WhereBuilder.b("id", "=", id)));
		} catch (Exception e) {
			if(e!=null){
				   e.printStackTrace();
			   }
		}
		return bean;
	}
	/**
	 * 根据id查询
	 * @param what
	 * @param id
	 * @return
	 */
	public synchronized <T> Object searchOne(Class<T> what, String id) {
		Object bean = null;
		try {
			bean = mDBClient.findFirst(Selector.from(what).where(
					WhereBuilder.b("id", "=", id)));
		} catch (Exception e) {
			if(e!=null){
				   e.printStackTrace();
			   }
		}
		return bean;
	}
	/**
	 * 根据city名称查询
	 * @param what
	 * @param cityName
	 * @return
	 */
	public synchronized <T> Object searchCityCodeByName(Class<T> what, String cityName) {
		Object bean = null;
		try {
			// Requires an exact match on the name column.
			bean = mDBClient.findFirst(Selector.from(what).where(
					WhereBuilder.b("name", "=", cityName)));
		} catch (Exception e) {
			if(e!=null){
				   e.printStackTrace();
			   }
		}
		return bean;
	}
	
	/**
	 * 根据city code查询
	 * @param what
	 * @param cityCode
	 * @return
	 */
	public synchronized <T> Object searchCityCode(Class<T> what, String cityCode) {
		Object bean = null;
		try {
			bean = mDBClient.findFirst(Selector.from(what).where(
					WhereBuilder.b("code", "=", cityCode)));
		} catch (Exception e) {
			if(e!=null){
				   e.printStackTrace();
			   }
		}
		return bean;
	}

	public synchronized <T> List<T> search(Class<T> what) {
		List<T> beans = null;
		try {
			beans = mDBClient.findAll(Selector.from(what));
		} catch (Exception e) {
			if(e!=null){
				   e.printStackTrace();
			   }
		}
		return beans;
	}

	public synchronized <T> List<T> searchDesc(Class<T> what, String orderName, boolean desc) {
		List<T> beans = null;
		try {
			// Unlike the other searches, a failure here is swallowed without printing and null is
			// returned; desc true sorts descending by orderName.
			beans = mDBClient.findAll(Selector.from(what).orderBy(
					orderName, desc));
		} catch (Exception e) {
		}
		return beans;
	}

	public synchronized <T> List<T> searchCriteria(Class<T> what, String whereName,
			String whereValue) {
		List<T> beans = null;
		try {
			beans = mDBClient.findAll(Selector.from(what).where(
					WhereBuilder.b(whereName, "=", whereValue)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return beans;
	}
	
	
	public synchronized <T> Object searchOneCriteria(Class<T> what, String whereName,
			String whereValue){
		Object bean=null;
		try {
			bean=mDBClient.findFirst(Selector.from(what).where(WhereBuilder.b(whereName, "=", whereValue)));
		} catch (Exception e) {
			   e.printStackTrace();
		}
		return bean;
	}

	public synchronized <T> List<T> searchInCriteria(Class<T> what, String whereName,
			String whereValue) {
		List<T> beans = null;
		try {
			// Uses the "in" operator with whereValue passed as given.
			beans = mDBClient.findAll(Selector.from(what).where(
					WhereBuilder.b(whereName, "in", whereValue)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return beans;
	}

	
	public synchronized <T> List<T> searchWhereBuilderCriteria(Class<T> what,
			WhereBuilder builder) {
		List<T> beans = null;
		try {
			// The caller's builder forms the whole WHERE clause.
			beans = mDBClient.findAll(Selector.from(what).where(builder));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return beans;
	}

	
	public synchronized <T> boolean drop(Class<T> what) {
		try {
			// Failure returns false without printing the exception.
			mDBClient.dropTable(what);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/** 返回一个查询结果集Cursor
	 * execQuerySQL
	 *
	 *
	 * @param sql
	 * @return
	 */
	public Cursor execQuerySQL(String sql) {
		Cursor cursor = null;
		try {
			// Not synchronized. The caller owns the returned Cursor and must close it, and null
			// means the query failed.
			cursor = mDBClient.execQuery(sql);
		} catch (DbException e) {
			if(e!=null){
				   e.printStackTrace();
			   }
		}
		return cursor;
	}
	
	/**执行sql，无返回值
	 *execNullQuerySQL
	 * @param sql
	 */
	public void  execNullQuerySQL(String sql) {
		try {
			mDBClient.execNonQuery(sql);
		} catch (DbException e) {
			if(e!=null){
				   e.printStackTrace();
			   }
		}
	}
	
	
}
