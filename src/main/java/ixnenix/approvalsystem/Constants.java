/*
 * Static settings and shared mutable state: endpoints for the exam-paper service, answer-sheet
 * upload, answer-sheet download and employee photos, plus the name of the private directory for
 * downloaded papers. It also holds the current user's identity fields, cached paper and question
 * lists, and busy flags for downloading, uploading and PDF creation.
 */
package ixnenix.approvalsystem;

import java.util.List;

import ixnenix.approvalsystem.database.MainTable;
import ixnenix.approvalsystem.database.QuestionPaperMaster;
import ixnenix.approvalsystem.database.paper_master;

public class Constants {
	public static String UserType="U2";
	public static List<QuestionPaperMaster> list_Q;
	public static boolean isDownloading=false;
	public static boolean isUploading=false;
	public static List<QuestionPaperMaster> q_list;
	public static boolean isCreatingPDF=false;
	public static String WEB_URL="https://exam.university.example/jwsExamPaper.aspx";
	public static String WEB_URL1="https://exam.university.example/jwsExamPaper.aspx";
	  public static List<MainTable> list;
	  public static List<paper_master> list1;
	  /**
	   * When true, JSONParser logs response status codes and parsed arrays through Logger.
	   */
	  public static boolean LOG=true;
	 public static String PREFIX;
	  public static int POSITION;
	 public static String DOWNLOAD_URL="https://exam.university.example/WebAccessData/AnswerSheet/";
	  public static String U_ID;
	  public static String U_NAME;
	  public static String Emp_code="";
	  public static String U_TYPE;
	  public static String OBJ_SEC="";
	  public static String U_OBJSEC;
	  public static String[] employeeList;
	public static final String FILE_UPLOAD_URL = "https://exam.university.example/jwsAnswerSheetUpload.aspx";
	/**
	 * DatabaseInsert passes this to getDir, so papers are stored as <PaperAllocationID>.pdf in the
	 * app's private directory.
	 */
	public  static final String FILE_DOWNLOAD_DIRECTORY = "PaperFiles";
	public static String EMP_IMAGE_URL= "https://www.university.example/appFiles/EmpPhoto/";
}
