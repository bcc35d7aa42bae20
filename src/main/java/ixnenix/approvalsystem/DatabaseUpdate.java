/*
 * Refreshes end times of stored allocations. For each MainBean, EndDateTime and then
 * EndDateTimeDisp are set, in two separate updates, on the MainTable row with the matching
 * PaperAllocationID. It returns 1 once updating starts and 0 if an exception aborts the loop, and
 * it always resets PagerActivity.isRefresh to 0.
 */
package ixnenix.approvalsystem;

import android.util.Log;

import com.activeandroid.query.Update;

import java.util.ArrayList;

import ixnenix.approvalsystem.bean.MainBean;
import ixnenix.approvalsystem.database.MainTable;
import ixnenix.approvalsystem.pager.PagerActivity;

public class DatabaseUpdate {
    int  status=0;
	
	public int updateToDatabase(ArrayList<MainBean> beans){
			
			try{
				String allIds=null;				
				for (int i = 0; i < beans.size(); i++) {
					
					
					 if(allIds==null)
				 		allIds=beans.get(i).getPaperAllocationID();
				 	 else
				 		allIds=allIds+","+beans.get(i).getPaperAllocationID();
				
					 // Set before the updates run; the catch resets it to 0 if any update throws.
					 status=1;
					 new Update(MainTable.class).
					 set("EndDateTime = ?",beans.get(i).getEndDateTime()).
					 where("PaperAllocationID = ?", beans.get(i).getPaperAllocationID()).
					 execute();

					 new Update(MainTable.class).
					 set("EndDateTimeDisp = ? ",beans.get(i).getEndDateTimeDisp()).
					 where("PaperAllocationID = ?", beans.get(i).getPaperAllocationID()).
					 execute();
					
			}
				}
				catch(Exception ex){
					Log.e("database_insert", ex.toString());
					status=0;
				}
			
				PagerActivity.isRefresh=0;
				return status;
				
	}
}
