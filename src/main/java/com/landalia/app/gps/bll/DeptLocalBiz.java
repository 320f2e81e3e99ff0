/*
 * Thin layer over DeptDao for the locally stored department table: lookups by parent, id or name,
 * saving one or many departments, and clearing a table by name.
 */
package com.landalia.app.gps.bll;

import android.content.Context;

import com.landalia.app.gps.db.DeptDao;
import com.landalia.app.gps.model.DeptEntity;
import com.landalia.app.gps.model.DeptTreeEntity;

import java.util.ArrayList;

public class DeptLocalBiz {
	private DeptDao dao;
	public DeptLocalBiz(Context context) {
		dao = new DeptDao(context);
	}
	
	public ArrayList<String> getDeptNames(){
		return dao.getDeptName();
	}
	
	public ArrayList<DeptTreeEntity> findDeptByParentId(int parentId){
		return dao.findDeptByParentId(parentId);
	}
	
	public DeptTreeEntity findDeptById(int id){
		return dao.findDeptById(id);
	}
	
	public DeptTreeEntity findDeptByName(String name){
		return dao.findDeptByName(name);
	}
	
	public long addDept(DeptEntity dept){
		return dao.save(dept);
	}
	
	public long addDepts(ArrayList<DeptEntity> depts){
		return dao.save(depts);
	}
	
	public long clear(String tableName){
		return dao.clearTable(tableName);
	}
}
