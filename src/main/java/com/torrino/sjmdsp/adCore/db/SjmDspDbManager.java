/*
 * Holds one lazily created xUtils database handle for the SDK and wraps saving and deleting
 * entities through it. The private constructor builds the DAO config for sjm_dsp.db at version 1,
 * turns on write-ahead logging whenever the database opens, and then asks xUtils for the
 * DbManager. If opening throws, db stays null and both save and delete return without doing
 * anything. Both writes are synchronized on the single instance, so calls from different threads
 * run one at a time.
 */
package com.torrino.sjmdsp.adCore.db;

import android.content.Context;

import com.torrino.sjmdsp.core.config.SdkConfig;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;
import org.xutils.x;

public class SjmDspDbManager {
	static final  String dbName="sjm_dsp.db";
	static final  int  dbVer=1;
	Context context=SdkConfig.context;
	DbManager db;
	DbManager.DaoConfig daoConfig;
	private static SjmDspDbManager instance;
	/**
	 * Creates the manager on the first call. The inner null check stops two threads that both
	 * passed the outer check from each building a manager.
	 */
	public static SjmDspDbManager shared(){
		if(instance==null){
			synchronized(SjmDspDbManager.class){
				if(instance==null){
					instance=new SjmDspDbManager();
				}
			}
		}
		return instance;
	}
	
	private  SjmDspDbManager(){
		if(daoConfig==null){
			daoConfig = new DbManager.DaoConfig()
					.setDbName(dbName)
					.setDbVersion(dbVer)
					.setAllowTransaction(true);
					daoConfig.setTableCreateListener(new DbManager.TableCreateListener() {
						@Override
						public void onTableCreated(DbManager db, TableEntity<?> entity) {
						}
					});
			
			daoConfig.setDbOpenListener(new DbManager.DbOpenListener() {
				@Override
				public void onDbOpened(DbManager db) {
					// 开启WAL
					db.getDatabase().enableWriteAheadLogging();
				}
			});
			
			daoConfig.setDbUpgradeListener(new DbManager.DbUpgradeListener() {
				@Override
				public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
				}
			});
		}
		
		try {
			// A failure here is swallowed and leaves db null, which is why every write below
			// checks db first.
			db = x.getDb(daoConfig);
			
		} catch (DbException e) {
			
		}
	}
	
	
	public synchronized void save(Object obj){
		try {
			if(db!=null){
				db.save(obj);
			}
			
		} catch (DbException e) {
			// save prints failures instead of throwing, so callers never learn whether the row was
			// written.
			e.printStackTrace();
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public synchronized void delete(Object obj){
		try {
			if(db!=null){
				db.delete(obj);
			}
			
		} catch (DbException e) {
		}
	}
	
}
