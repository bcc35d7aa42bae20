/*
 * Replaces locally stored paper allocations with those in a list of MainBean. For each bean, its
 * QuestionPaperMaster and MainTable rows and its downloaded PDF are deleted first. A new MainTable
 * row is then built from the bean's fields plus fixed defaults and saved. PagerActivity.isRefresh
 * is always reset to 0 before returning.
 */
package ixnenix.approvalsystem;

import android.content.Context;
import android.util.Log;

import com.activeandroid.query.Delete;

import java.io.File;
import java.util.ArrayList;

import ixnenix.approvalsystem.bean.MainBean;
import ixnenix.approvalsystem.database.MainTable;
import ixnenix.approvalsystem.database.QuestionPaperMaster;
import ixnenix.approvalsystem.pager.PagerActivity;

public class DatabaseInsert {
/**
 * A field, not a local, so it keeps its value across calls on the same instance; an empty list
 * returns it unchanged (0 on a new instance).
 */
int  status=0;
	
	public int insertToDatabase(ArrayList<MainBean> beans){
			
			try{
				String allIds=null;
				
			for (int i = 0; i < beans.size(); i++) 
			{
				// Cleanup failures are logged and the insert still proceeds for this bean.
				try{
					new Delete().from(QuestionPaperMaster.class)  
		   			.where("PaperAllocationID = ?",beans.get(i).getPaperAllocationID()).execute();

					new Delete().from(MainTable.class)  
		   			.where("PaperAllocationID = ?",beans.get(i).getPaperAllocationID()).execute();

					// Uses PagerActivity.m_actviity as the Context for getDir; the path is
					// <private PaperFiles dir>/<PaperAllocationID>.pdf.
					File file = new File(PagerActivity.m_actviity.getDir(Constants.FILE_DOWNLOAD_DIRECTORY, Context.MODE_PRIVATE) + "/" +beans.get(i).getPaperAllocationID()+".pdf");
					if(file.exists()){
						file.delete();
						Log.e("Database_insertion",beans.get(i).getPaperAllocationID()+" deleted successfully.....");
					}
				}
				catch(Exception ex){
					Log.e("Database_insertion", ex.toString());
					ex.printStackTrace();
					
				}
				
				

				
				
				if(allIds==null)
			 		allIds=beans.get(i).getPaperAllocationID();
			 	 else
			 		allIds=allIds+","+beans.get(i).getPaperAllocationID();


			     // The literal values fill columns the bean does not supply, so every inserted row
			     // starts with them; the employee code comes from Constants.Emp_code.
			     MainTable row=new MainTable(beans.get(i).getPaperAllocationID(),beans.get(i).getAnswerSheetImagePathId(),
				 beans.get(i).getStudentId(),beans.get(i).getSubjectId(),beans.get(i).getExamScheduleSubId(),
				 beans.get(i).getAnswerSheetImagePath(),beans.get(i).getAcademicYear(),beans.get(i).getSubject(),
				 beans.get(i).getStreamShortName(),beans.get(i).getSemesterId(),beans.get(i).getTotalMarks(),
				 beans.get(i).getMinimumMarks(),beans.get(i).getExamType(),beans.get(i).getDateOfExam(),
				 beans.get(i).getDepartmentID(),beans.get(i).getExamTypeId(),beans.get(i).getViewPDF(),
				 "0","0", "0","",
				 beans.get(i).getComplete(),beans.get(i).getSemester(),beans.get(i).getMarks(),beans.get(i).getMarksDetail(),beans.get(i).getRemainDays(),beans.get(i).getEndDateTime(),
				 "0", "Not Uploaded.","n",beans.get(i).getEndDateTimeDisp(),beans.get(i).getPDFSize(),Constants.Emp_code,beans.get(i).getPart(),beans.get(i).getGTUSubjectCode(),
						"0","","");
						 row.save();
						 status=1;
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
